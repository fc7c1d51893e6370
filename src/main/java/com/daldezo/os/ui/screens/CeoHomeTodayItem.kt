/*
 * Renders today's schedule entries as ConsultRows inside a single ListCard. Every row except the
 * first gets true as its second argument, and a tap on any row sends "상담" to onNavigate.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.DashSchedule

internal
class CeoHomeTodayItem( private val
                        today: List<DashSchedule>, private val onNavigate: (String) ->Unit) {
    @Composable
    fun
            LazyItemScope.Content() {
        ListCard {
            today.forEachIndexed { i, s ->
                ConsultRow(s,
                    i > 0,
                    {
                        onNavigate(
                            "상담") })
            }
        }
    }
}
