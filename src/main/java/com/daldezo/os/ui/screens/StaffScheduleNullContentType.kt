package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule

// Default content type for schedule items: none.
internal object StaffScheduleNullContentType : (ProcessSchedule) -> Nothing? {
    /**
     * Every schedule gets a null type, so all schedule rows share one content type.
     */
    override fun invoke(item: ProcessSchedule): Nothing? = null
}
