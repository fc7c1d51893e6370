package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser

// Maps a list index to the content type of the item at that index.
internal class TeamItemContentTypeFunction(
    private val contentType: (Triple<TeamUser, TeamStatus, ProcessSchedule?>) -> Any?,
    private val filtered: List<Triple<TeamUser, TeamStatus, ProcessSchedule?>>,
) : (Int) -> Any? {
    /**
     * index must be a valid index into filtered. Rows with equal content types may reuse each other's
     * composition.
     */
    override fun invoke(index: Int): Any? = contentType(filtered[index])
}
