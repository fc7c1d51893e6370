package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.TeamUser
import com.daldezo.os.ui.theme.primary600

// Staff counted as present when their last login falls on today
@Composable
internal fun LazyItemScope.TodayAttendanceItem(
    staff: List<TeamUser>,
) {
    // lastLoginAt must begin in todayString()'s format; null logins never count, and empty staff
    // shows 0/0.
    val attendedCount = staff.count { it.lastLoginAt?.startsWith(todayString()) == true }
    TotalBanner("출근", "$attendedCount/${staff.size}", primary600)
}
