/*
 * Builds the manager-load block of a consult schedule list as a function applied to a
 * LazyListScope. Calling invoke adds one item with a header, a row of load cells and a section
 * title. The selected state holds a tab index into tabs, and reading it inside the item ties the
 * title to the current tab.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.mutedSoft
import kotlin.Triple
import kotlin.Unit

private class ConsultScheduleManagerContent(
    private val tabs: List<Triple<String, Int, List<DashSchedule>>>,
    private val byManager: List<Map.Entry<String, Int>>,
    private val unassignedCount: Int,
    private val selected: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Manager load: two manager cells plus one dangerFg cell for unassigned.
        listScope.item {
            Spacer(Modifier.height(12.dp))
            Text(
                "담당자별 상담 부하",
                color = muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only the first two manager entries are shown, and any further ones are dropped
                // from this row.
                byManager.take(2).forEach { (name, count) ->
                    LoadCell(Modifier.weight(1f), name, count, ink)
                }
                // \uD56D\uC0C1 2\uCE78 \uC720\uC9C0.
                repeat(2 - byManager.take(2).size) {
                    // This pads to two manager cells, so the row always has three cells of equal
                    // weight. With one manager entry it runs once, and with none it runs twice.
                    LoadCell(Modifier.weight(1f), "—", 0, mutedSoft)
                }
                // The unassigned cell is always last and drawn in dangerFg, even when
                // unassignedCount is zero.
                LoadCell(Modifier.weight(1f), "미배정", unassignedCount, dangerFg)
            }
            // Index 0 gives the upcoming title starting from today's date. Any other index reads
            // its label from tabs, so selected.value must be a valid index into tabs.
            Text(
                if (selected.value == 0) "다가오는 상담 · ${todayKo()}~"
                else "${tabs[selected.value].first} 상담",
                color = muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(start = 2.dp, top = 18.dp, bottom = 4.dp)
            )
        }

    }
}
