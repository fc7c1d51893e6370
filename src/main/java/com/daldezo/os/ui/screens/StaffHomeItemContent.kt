/*
 * Lays out the top of a staff home list from values computed elsewhere: a mascot beside a
 * call-to-action card, a three-figure KPI strip, an optional warning banner about an unwritten
 * work log, and a header for today's schedule. The class only stores its constructor values, and
 * the composable invoke extension reads them from top to bottom. Every tap leaves through the
 * single onQuick callback as a string key.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.R
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.ui.components.KpiStrip
import com.daldezo.os.ui.theme.danger
import com.daldezo.os.ui.theme.danger50
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.primary100
import com.daldezo.os.ui.theme.primary50

/** 스태프 홈 상단 항목: 인사 카드, KPI, 작업일지 미작성 배너, 오늘 일정 헤더. */
internal class StaffHomeItemContent(
    private val remaining: Int,
    private val rate: Int,
    private val siteCount: Int,
    private val todays: List<ProcessSchedule>,
    private val onQuick: (String) -> Unit,
    private val name: String,
    private val firstTitle: String?,
    private val ctaDismissed: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.height(8.dp))
        // Bottom alignment lines the foot of the mascot up with the bottom edge of the card next
        // to it.
        Row(verticalAlignment = Alignment.Bottom) {
            // The image has no content description. It has a fixed 82dp width, and FillWidth
            // scales its height to keep the picture's proportions.
            Image(
                painter = painterResource(R.drawable.mascot_field_tablet_check),
                contentDescription = null,
                modifier = Modifier.width(82.dp),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(Modifier.width(6.dp))
            // The card's weight(1f) gives it all the row width left after the 82dp image and the
            // 6dp gap.
            Surface(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(13.dp),
                color = primary50,
                border = BorderStroke(1.dp, primary100),
            ) {
                // ctaDismissed is handed on as the same MutableState object, so any value the hero
                // writes there is the one the supplier of this class reads.
                StaffHomeCtaHero(name, todays, firstTitle, ctaDismissed, onQuick)
            }
        }
        Spacer(Modifier.height(13.dp))
        // Each Triple is label, value and unit. For example, remaining = 3 shows "3" with "건". The
        // rate carries its "%" inside the value and has an empty unit.
        KpiStrip(
            listOf(
                Triple("남은 일", "$remaining", "건"),
                Triple("완료율", "$rate%", ""),
                Triple("오늘 현장", "$siteCount", "곳"),
            ),
        )

        // The banner and its spacer appear only when there are schedules today, which also keeps
        // todays.first() below from throwing. If the first unfinished schedule has a null
        // projectName, the title falls back to the first schedule's name rather than looking
        // further.
        if (todays.isNotEmpty()) {
        Spacer(Modifier.height(13.dp))
        // 완료되지 않은 첫 일정의 현장명, 없으면 첫 일정의 현장명
        val siteTitle = todays.firstOrNull { it.status != "completed" }?.projectName
            ?: todays.first().projectName
            ?: "오늘 현장"
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = danger50,
        ) {
            Row(modifier = Modifier.padding(13.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Filled.WarningAmber,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = danger,
                )
                // The text column takes the leftover width, which pushes the button to the right
                // end of the row.
                Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                    Text(
                        text = "$siteTitle 작업일지 미작성",
                        color = dangerFg,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The subtitle uses the title's colour at 82% alpha, so it reads as secondary.
                    Text(
                        text = "퇴근 전 오늘 작업을 기록하세요",
                        color = dangerFg.copy(alpha = 0.82f),
                        fontSize = 12.sp,
                    )
                }
                // Tapping sends the key "작업일지" to onQuick, the same callback the header uses with
                // "일정".
                Button(
                    onClick = { onQuick("작업일지") },
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(9.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = danger),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                ) {
                }
            }
        }
        }

        // The header is shown whether or not today has any schedules. When there are none, it
        // comes straight after the KPI strip with no spacer between them.
        SlabHeader(
            title = "오늘 일정",
            action = "전체",
            onAction = { onQuick("일정") },
        )
    }
}
