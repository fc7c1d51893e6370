/*
 * Lists each staff member in one card and labels them by whether their last login falls on today.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.TeamUser

internal class CeoDetailStaffCard(
    private val staff: List<TeamUser>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        ListCard {
            staff.forEachIndexed { index, user ->
                // A user counts as active when the last login happened today.
                val loggedInToday = user.lastLoginAt?.startsWith(todayString()) == true
                PersonRow(
                    user.name,
                    if (loggedInToday) "\uc624\ub298 \ub85c\uadf8\uc778" else "\ubbf8\uc811\uc18d",
                    loggedInToday,
                    index > 0
                )
            }
        }
    }
}
