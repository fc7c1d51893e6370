/*
 * Adds one list item with a spacer and a warning strip showing the unassigned consult count it was
 * built with. A count of zero still produces the strip.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.Unit

private class ConsultScheduleUnassignedContent(
    private val unassignedCount: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            Spacer(Modifier.height(10.dp))
            WarnStrip(
                "미배정 상담 ${unassignedCount}건",
                "담당자 지정 후 알림톡이 자동 발송됩니다",
            )
        }

    }
}
