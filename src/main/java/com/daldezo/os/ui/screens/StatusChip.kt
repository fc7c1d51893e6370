/*
 * Renders short status labels as rounded chips. StatusChip turns a status string into a label and
 * a ChipVariant, then IntmChip looks up that variant's colours through chipColors and draws the
 * styled text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.danger50
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.pChipFg
import com.daldezo.os.ui.theme.primary50
import com.daldezo.os.ui.theme.primary600
import com.daldezo.os.ui.theme.success50
import com.daldezo.os.ui.theme.successFg
import com.daldezo.os.ui.theme.surface2
import com.daldezo.os.ui.theme.violet50
import com.daldezo.os.ui.theme.violetFg
import com.daldezo.os.ui.theme.warn50
import com.daldezo.os.ui.theme.warnFg

// Background and foreground colour of each chip variant.
private fun chipColors(variant: ChipVariant): Pair<Color, Color> =
    when (variant) {
        ChipVariant.INFO -> primary50 to pChipFg
        ChipVariant.OK -> success50 to successFg
        ChipVariant.WARN -> warn50 to warnFg
        ChipVariant.DNG -> danger50 to dangerFg
        ChipVariant.VLT -> violet50 to violetFg
        ChipVariant.MUT -> surface2 to muted
        ChipVariant.SOL -> primary600 to canvas
    }

@Composable
fun IntmChip(text: String, variant: ChipVariant = ChipVariant.MUT) {
    val (background, foreground) = chipColors(variant)
    // Modifier order matters here: clip comes before background so the fill stays inside the
    // rounded shape, and padding comes after background so the padded area is filled too. The
    // 999.dp radius gives fully rounded ends at any normal chip height.
    Text(
        text,
        modifier =
            Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(background)
                .padding(horizontal = 8.dp, vertical = 2.dp),
        color = foreground,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Matching is exact and case-sensitive. Unknown values fall through to MUT and show their own
 * text, and null shows "-". For example, "completed" gives 완료 in OK colours, while "Completed" is
 * shown as is, in MUT colours.
 */
@Composable
fun StatusChip(status: String?) {
    // Some keys, such as 미지급, are already display text and map to themselves as labels.
    val (label, variant) =
        when (status) {
            "completed" -> "완료" to ChipVariant.OK
            "on_hold" -> "보류" to ChipVariant.WARN
            "in_progress" -> "진행중" to ChipVariant.INFO
            "pending" -> "대기" to ChipVariant.WARN
            "sent" -> "발송" to ChipVariant.INFO
            "미지급" -> "미지급" to ChipVariant.DNG
            "cancelled" -> "취소" to ChipVariant.DNG
            "approved" -> "승인" to ChipVariant.OK
            "지급완료" -> "지급완료" to ChipVariant.OK
            "지급예정" -> "지급예정" to ChipVariant.WARN
            "planning" -> "계획" to ChipVariant.MUT
            else -> (status ?: "-") to ChipVariant.MUT
        }
    IntmChip(label, variant)
}
