package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule

// Maps a list index to the content type of the schedule at that index.
internal class StaffScheduleContentTypeLambda(
    private val contentType: Function1<ProcessSchedule, Nothing?>,
    private val items: List<ProcessSchedule>,
) : Function1<Int, Any?> {
    /**
     * The index must lie within items, or get throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
