/*
 * Builds the item content lambda for the team list. For each index it takes a user, status and
 * schedule from filtered, looks up that user's work log, and renders a TeamCard with call, message
 * and open actions.
 */
package com.daldezo.os.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog

/**
 * index must be a valid index into filtered, and a user with no entry in workLogs gets a null log.
 * Each action is remembered, so it is rebuilt only when its keys change.
 */
internal fun TeamItemContent(
    filtered: List<Triple<TeamUser, TeamStatus, ProcessSchedule?>>,
    workLogs: Map<String, WorkLog>,
    context: Context,
    onOpenMember: (TeamUser) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val (user, status, schedule) = filtered[index]
    val workLog = workLogs[user.id]
    val onCall = remember(this, context) { DialPhoneAction(context) }
    val onMessage = remember(this, context) { SmsAction(context) }
    val onOpen = remember(onOpenMember, user) { OpenMemberAction(onOpenMember, user) }
    TeamCard(
        user,
        status,
        schedule,
        workLog,
        onCall,
        onMessage,
        onOpen,
    )
}
