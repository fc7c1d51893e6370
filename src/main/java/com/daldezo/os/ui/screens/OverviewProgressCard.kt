/*
 * Draws the overview progress block: a header row with a title and a percentage, a linear bar,
 * and, when detail is present, a line with remaining days and process counts. The percentage is
 * detail.progress when detail is non-null and has a value, and checkPct otherwise. The number and
 * the bar both use this same fallback. The class only holds the two values, and Content is a
 * composable, as OverviewActionsItem uses it inside its surface.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.ProjectDetail

internal class OverviewProgressCard(
    private val checkPct: Int,
    private val detail: ProjectDetail?,
) {
    @Composable
    fun Content() {
        Column(Modifier.padding(14.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("공정 진행", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurface)
                // With detail null and checkPct 40 this shows "40%". With detail.progress 75 it
                // shows "75%", whatever checkPct is.
                Text("${detail?.progress ?: checkPct}%", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = MaterialTheme.colorScheme.primary)
            }
            Spacer(Modifier.height(8.dp))
            // Dividing by 100f maps the percentage onto the bar's 0..1 range, so 40 becomes 0.4.
            // This code does not clamp values outside 0..100.
            LinearProgressIndicator(progress = { (detail?.progress ?: checkPct) / 100f }, modifier = Modifier.fillMaxWidth().height(7.dp).clip(RoundedCornerShape(99.dp)))
            if (detail != null) {
                Spacer(Modifier.height(8.dp))
                // Any part whose source is null is dropped, and the process part needs both
                // counts. Remaining days 5 with counts 3 and 8 gives "잔여 5일 · 공정 3/8". If the
                // total is null, only "잔여 5일" remains.
                val sub = listOfNotNull(detail.remainingDays?.let { "잔여 ${it}일" }, detail.completedProcessCount?.let { done -> detail.totalProcessCount?.let { tot -> "공정 $done/$tot" } }).joinToString(" · ")
                // If every field is null, sub is empty but the spacer and the text are still laid
                // out.
                Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
}
