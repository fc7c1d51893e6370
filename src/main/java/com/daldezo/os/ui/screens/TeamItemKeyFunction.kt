package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser

// Maps a list index to the key of the item at that index.
internal class TeamItemKeyFunction(
    private val key: (Triple<TeamUser, TeamStatus, ProcessSchedule?>) -> Any,
    private val filtered: List<Triple<TeamUser, TeamStatus, ProcessSchedule?>>,
) : (Int) -> Any {
    /**
     * index must be a valid index into filtered. Keys must be unique across the list, as lazy lists
     * require.
     */
    override fun invoke(index: Int): Any = key(filtered[index])
}
