package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser

// Maps a list index to the key of the item at that index.
internal class TeamItemKeyFunction(
    private val key: (Triple<TeamUser, TeamStatus, ProcessSchedule?>) -> Any,
    private val filtered: List<Triple<TeamUser, TeamStatus, ProcessSchedule?>>,
) : (Int) -> Any {
    /**
     * p1 must be a valid index into filtered. Keys must be unique across the list, as lazy lists
     * require.
     */
    override fun invoke(p1: Int): Any = key(filtered[p1])
}
