/*
 * Adds one list item, a spacer and a warning strip, reporting the overdue consult count. Only the
 * size of overdueList is used, so an empty list still shows a zero count.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.DashSchedule
import kotlin.Unit

private class ConsultScheduleOverdueContent(
    private val overdueList: List<DashSchedule>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            Spacer(Modifier.height(10.dp))
            WarnStrip(
                "지난 미처리 상담 ${overdueList.size}건",
                "완료 또는 취소로 정리해 주세요",
            )
        }

    }
}
