/*
 * Renders the team roster screen: it drops customer accounts, gives each remaining member a status
 * from today's schedules and last login time, and lets the user narrow the list by status tab and
 * by name. Schedules that cover today are indexed by user id, and that index decides ONSITE before
 * the login check decides MOVING; everyone else is ABSENT. Status counts feed StatusTabs, whose
 * selected index must match the tab numbers used by the row filter. Each row that passes becomes a
 * TeamCard, which can dial the member or, for on-site work-log roles, show today's log or open an
 * SMS reminder.
 */
package com.daldezo.os.ui.screens

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog
import com.daldezo.os.ui.theme.Canvas
import com.daldezo.os.ui.theme.HairlineSoft
import com.daldezo.os.ui.theme.Hairline
import com.daldezo.os.ui.theme.Ink
import com.daldezo.os.ui.theme.Muted
import com.daldezo.os.ui.theme.MutedSoft
import com.daldezo.os.ui.theme.Primary500
import com.daldezo.os.ui.theme.Primary600
import com.daldezo.os.ui.theme.Success
import com.daldezo.os.ui.theme.Surface2
import com.daldezo.os.ui.theme.Violet
import com.daldezo.os.ui.theme.Warn

/**
 * Five colours. avatarColor indexes into this list by a hash modulo its size, so adding or
 * removing entries changes which colour each member gets.
 */
private val AVATAR_PALETTE = listOf(Primary500, Warn, Violet, Success, Primary600)

// 이름 기반으로 고정된 아바타 색상 선택
private fun avatarColor(seed: String): Color =
    AVATAR_PALETTE[(seed.hashCode() and 0x7fffffff) % AVATAR_PALETTE.size]

/**
 * The role is compared case-insensitively. A null role never matches, so members without a role
 * never get the work-log row.
 */
private fun isWorkLogRole(role: String?): Boolean =
    role?.uppercase() == "COMPANY_EMPLOYEE" || role?.uppercase() == "COMPANY_MANAGER"

// 시작일~마감일(없으면 시작일) 범위에 오늘이 포함되는지
private fun coversToday(s: ProcessSchedule, today: String): Boolean {
    // A schedule with no start date never counts as today's. With no due date it covers only its
    // start day.
    val start = s.startDate ?: return false
    val due = s.dueDate ?: s.startDate ?: return false
    // These are plain string comparisons. They follow date order only when both sides use the same
    // fixed-width, year-first text format.
    return start <= today && today <= due
}

@Composable
fun TeamScreen(
    team: List<TeamUser>,
    workLogs: Map<String, WorkLog>,
    schedules: List<ProcessSchedule>,
    loading: Boolean,
    onOpenMember: (TeamUser) -> Unit,
) {
    val context = LocalContext.current
    // Today's string is computed once and kept across recompositions. The schedule test and the
    // lastLoginAt prefix test both use it.
    val today = remember { todayString() }
    var query by remember { mutableStateOf("") }
    var tab by remember { mutableStateOf(0) } // 0 전체 1 현장 2 이동 3 미출근

    // 오늘 배정을 직원별로 인덱싱 (상태 추론 단일 출처)
    val todayByUser = remember(schedules) {
        // groupBy keeps the original order, so a member with several schedules covering today is
        // represented by the first one in the schedules list. The other schedules are not shown.
        schedules.filter { coversToday(it, today) }
            .groupBy { it.userId }
            .mapValues { (_, list) -> list.first() } // 직원당 오늘 배정 1건 대표
    }

    // Only CUSTOMER roles are excluded, compared case-insensitively. Members with a null role stay
    // in the list.
    val rows = team
        .filter { it.role?.uppercase() != "CUSTOMER" }
        .map { member ->
            val sched = todayByUser[member.id]
            // The order of cases sets precedence. A member with a schedule today is ONSITE even if
            // they have not logged in. MOVING needs a lastLoginAt that starts with today's string.
            val status = when {
                sched != null -> TeamStatus.ONSITE
                member.lastLoginAt?.startsWith(today) == true -> TeamStatus.MOVING
                else -> TeamStatus.ABSENT
            }
            Triple(member, status, sched)
        }

    // associateWith runs over every TeamStatus entry, so statuses with no members still get a
    // count of 0. For example, 2 onsite, 1 moving and 2 absent give the tab counts 5, 2, 1 and 2.
    val counts = TeamStatus.entries.associateWith { s -> rows.count { it.second == s } }
    // The position of each pair is the tab index: 0 is all, then 1, 2 and 3 for the three
    // statuses. The filter below and StatusTabs both depend on this order.
    val tabs = listOf("전체" to rows.size, "현장" to (counts[TeamStatus.ONSITE] ?: 0),
        "이동중" to (counts[TeamStatus.MOVING] ?: 0), "미출근" to (counts[TeamStatus.ABSENT] ?: 0))

    // Filtering uses rows, not the tab counts. Search therefore narrows the visible cards but does
    // not change the numbers shown on the tabs.
    val filtered = rows
        .filter {
            when (tab) {
                1 -> it.second == TeamStatus.ONSITE
                2 -> it.second == TeamStatus.MOVING
                3 -> it.second == TeamStatus.ABSENT
                else -> true
            }
        }
        .filter { query.isBlank() || it.first.name.contains(query.trim(), true) }

    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Primary500,
                unfocusedBorderColor = Hairline,
            ),
            placeholder = { Text("이름 검색") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            trailingIcon = {
                if (query.isNotEmpty()) IconButton(onClick = { query = "" }) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            },
        )

        StatusTabs(tabs, tab) { tab = it }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            // The leading and trailing spacers are separate list items, so they scroll with the
            // cards.
            item { Spacer(Modifier.height(8.dp)) }
            // The message depends on the situation: loading comes first, then "no results" with
            // the raw query, then the empty-team text.
            if (filtered.isEmpty()) item {
                Text(
                    if (loading) "불러오는 중…" else if (query.isNotBlank()) "‘$query’ 검색 결과 없음" else "직원이 없습니다.",
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = Muted,
                )
            }
            // The member id is the item key, so ids must be unique among the filtered rows.
            items(filtered, key = { it.first.id }) { (member, status, sched) ->
                TeamCard(
                    user = member,
                    status = status,
                    schedule = sched,
                    log = workLogs[member.id],
                    onCall = { phone -> runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, "tel:$phone".toUri())) } },
                    onRemind = { phone ->
                        runCatching {
                            // SENDTO with an smsto: URI opens an SMS app addressed to the phone
                            // number, with the reminder text prefilled through the sms_body extra.
                            // runCatching discards any failure, such as when no app can handle the
                            // intent.
                            context.startActivity(
                                Intent(Intent.ACTION_SENDTO, "smsto:$phone".toUri()).putExtra("sms_body",
                                    "작업일지 작성 부탁드립니다. 입력 후 완료 처리해 주세요."))
                        }
                    },
                    onClick = { onOpenMember(member) },
                )
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

// ─── 상태탭 (세그먼트) ───
@Composable
private fun StatusTabs(tabs: List<Pair<String, Int>>, selected: Int, onSelect: (Int) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Surface2)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The pairs are destructured as label and count, and each tab reports its list index to
        // onSelect.
        tabs.forEachIndexed { i, (label, n) ->
            val on = i == selected
            // weight(1f) gives every tab the same width. Only the selected tab gets a shadow and
            // the Canvas background, which makes it look raised.
            Box(
                Modifier
                    .weight(1f)
                    .then(if (on) Modifier.shadow(2.dp, RoundedCornerShape(7.dp)) else Modifier)
                    .clip(RoundedCornerShape(7.dp))
                    .background(if (on) Canvas else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("$label $n", fontSize = 12.sp, fontWeight = FontWeight.Bold,
                    color = if (on) Ink else Muted, maxLines = 1)
            }
        }
    }
}

@Composable
internal fun TeamCard(
    user: TeamUser,
    status: TeamStatus,
    schedule: ProcessSchedule?,
    log: WorkLog?,
    onCall: (String) -> Unit,
    onRemind: (String) -> Unit,
    onClick: () -> Unit,
) {
    // Absent members are faded to 62% opacity and get the MutedSoft avatar colour. Their phone
    // button is also hidden.
    val absent = status == TeamStatus.ABSENT
    Surface(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = Canvas,
        border = BorderStroke(1.dp, Hairline),
        shadowElevation = 1.dp,
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 13.dp).alpha(if (absent) 0.62f else 1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 아바타
                Box(
                    Modifier.size(38.dp).clip(CircleShape)
                        .background(if (absent) MutedSoft else avatarColor(user.id + user.name)),
                    contentAlignment = Alignment.Center,
                ) { Text(user.name.take(1), color = Canvas, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
                Column(Modifier.weight(1f).padding(start = 11.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(user.name, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Ink)
                        Spacer(Modifier.width(6.dp))
                        LiveDot(status)
                        Spacer(Modifier.width(5.dp))
                        Text(status.label, fontSize = 11.sp, color = status.fg, fontWeight = FontWeight.Bold)
                    }
                    SiteLine(status, schedule)
                }
                // The dial button appears only when a phone number exists and the member is not
                // absent.
                if (!user.phone.isNullOrBlank() && !absent) {
                    Box(
                        Modifier.size(34.dp).clip(RoundedCornerShape(9.dp)).clickable { onCall(user.phone) },
                        contentAlignment = Alignment.Center,
                    ) { Icon(Icons.Filled.Phone, contentDescription = "전화", modifier = Modifier.size(18.dp), tint = Ink) }
                }
            }
            // 현장 상태 + 작업일지 연동 (작업일지 담당만)
            if (status == TeamStatus.ONSITE && isWorkLogRole(user.role)) {
                // This block runs only for ONSITE members whose role passes isWorkLogRole.
                HorizontalDivider(Modifier.padding(vertical = 11.dp), color = HairlineSoft)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("오늘 작업일지", fontSize = 11.5.sp, color = Muted, modifier = Modifier.weight(1f))
                    val t = shortTime(log?.createdAt)
                    // Any WorkLog for the member counts as written. The time is added to the chip
                    // only when shortTime returns a non-empty string.
                    if (log != null) {
                        IntmChip("작성완료" + if (t.isNotEmpty()) " $t" else "", ChipVariant.OK)
                    } else {
                        Box(
                            Modifier.clickable(enabled = !user.phone.isNullOrBlank()) {
                                user.phone?.let(onRemind)
                            },
                        ) { IntmChip("미작성 · 알림 보내기", ChipVariant.DNG) }
                    }
                }
            }
        }
    }
}

@Composable
private fun LiveDot(status: TeamStatus) {
    // The smaller dot sits on top of the ring, and the centered Box keeps them concentric.
    Box(Modifier.size(15.dp), contentAlignment = Alignment.Center) {
        Box(Modifier.size(15.dp).clip(CircleShape).background(status.ring))
        Box(Modifier.size(9.dp).clip(CircleShape).background(status.dot))
    }
}

@Composable
private fun SiteLine(status: TeamStatus, sched: ProcessSchedule?) {
    val text = when (status) {
        // Null names are skipped before joining. For example, project "A" with no process gives
        // "A". If both names are null, the fallback text is used.
        TeamStatus.ONSITE ->
            listOfNotNull(sched?.projectName, sched?.processName).joinToString(" · ").ifBlank { "현장 배정" }
        TeamStatus.MOVING -> "현장 미배정 · 대기"
        TeamStatus.ABSENT -> "오늘 배정 현장 없음"
    }
    Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        // Only ONSITE (location pin) and MOVING (truck) get an icon. ABSENT shows text alone.
        if (status == TeamStatus.ONSITE) {
            Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(13.dp), tint = Muted)
            Spacer(Modifier.width(3.dp))
        } else if (status == TeamStatus.MOVING) {
            Icon(Icons.Filled.LocalShipping, contentDescription = null, modifier = Modifier.size(13.dp), tint = Muted)
            Spacer(Modifier.width(3.dp))
        }
        Text(text, fontSize = 12.sp, color = Muted)
    }
}
