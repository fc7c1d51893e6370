/*
 * Renders the consult tab selector as a function applied to a LazyListScope, adding one item that
 * holds a scrollable row of segment tabs. Each Triple in tabs supplies a label and count. Clicking
 * a tab writes its position into the selected state, which is read as an index into the same list.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.ui.theme.surface2
import kotlin.Triple

private class ConsultScheduleTabsContent(
    private val tabs: List<Triple<String, Int, List<DashSchedule>>>,
    private val selected: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Horizontally scrollable tab row; selecting a tab stores its index.
        listScope.item {
            Spacer(Modifier.height(8.dp))
            // Clip, background and padding come before horizontalScroll, so the rounded surface2
            // frame stays fixed while the tabs scroll inside its 3dp inset.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(surface2)
                    .padding(3.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The third Triple element is ignored here. A tab is marked selected when its
                // index equals selected.value.
                tabs.forEachIndexed { i, (label, count, _) ->
                    SegmentTab(label, count, selected.value == i) { selected.value = i }
                }
            }
        }

    }
}
