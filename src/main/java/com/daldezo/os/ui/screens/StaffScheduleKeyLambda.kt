package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule

// Maps a list index to the key of the schedule at that index.
internal class StaffScheduleKeyLambda(
    private val key: (ProcessSchedule) -> Any,
    private val items: List<ProcessSchedule>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, and the keys must stay unique across the list.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
