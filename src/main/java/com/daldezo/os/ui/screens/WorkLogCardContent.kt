/*
 * Fills the body of the work-log card with a bold heading followed by one of three states. A
 * present log shows a completion chip with its time, an optional space name, the work text and the
 * next-day plan. With no log, worklogReadable chooses between a missing-entry warning and a note
 * that the user is not a work-log target.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.WorkLog
import com.daldezo.os.ui.theme.body
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted

@Composable
internal fun WorkLogCardContent(
    todayLog: WorkLog?,
    worklogReadable: Boolean,
) {
    Text(
        "오늘 작업일지",
        color = ink,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(10.dp))
    // The first matching branch wins, so a non-null log is shown even when worklogReadable is
    // false.
    when {
        todayLog != null -> {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                val time = shortTime(todayLog.createdAt)
                // If shortTime returns "09:30", the chip reads the base label plus " 09:30". An
                // empty result adds nothing, so no trailing space appears.
                IntmChip(
                    text = "작성완료" + if (time.isNotEmpty()) " $time" else "",
                    variant = ChipVariant.OK,
                )
                if (!todayLog.spaceName.isNullOrBlank()) {
                    Spacer(Modifier.width(8.dp))
                    Text(todayLog.spaceName, color = muted, fontSize = 12.sp)
                }
            }
            // Each optional line is skipped together with its spacer when its field is null or
            // blank.
            if (!todayLog.todayWork.isNullOrBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(todayLog.todayWork, color = body, fontSize = 13.sp)
            }
            if (!todayLog.tomorrowPlan.isNullOrBlank()) {
                Spacer(Modifier.height(6.dp))
                Text("내일 계획 · ${todayLog.tomorrowPlan}", color = muted, fontSize = 12.sp)
            }
        }
        worklogReadable -> {
            IntmChip(text = "미작성", variant = ChipVariant.DNG)
            Spacer(Modifier.height(8.dp))
            Text("오늘 작성된 작업일지가 없습니다", color = muted, fontSize = 13.sp)
        }
        else -> {
            Text("관리 권한 — 작업일지 작성 대상이 아닙니다", color = muted, fontSize = 13.sp)
        }
    }
}
