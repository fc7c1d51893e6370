package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule

// Maps a list index to the content type of the schedule at that index.
internal class StaffScheduleContentTypeLambda(
    private val contentType: (ProcessSchedule) -> Nothing?,
    private val items: List<ProcessSchedule>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or this throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
