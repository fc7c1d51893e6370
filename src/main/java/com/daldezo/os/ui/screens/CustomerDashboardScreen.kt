/*
 * Builds a customer dashboard as a single scrolling list: overdue follow-ups, new inquiries,
 * today's and upcoming schedules, a row of stage filter chips with per-stage counts, and then the
 * leads passed in for the selected stage. The screen keeps no data of its own except each new-lead
 * card's memo draft and edit flag. Every list arrives as a parameter, and every tap goes back to
 * the caller through onOpenLead, onSelectStage or onSendMemo. The stage_group codes in
 * STAGE_LABELS set the chip order, the count lookup and the Korean labels. The chip and avatar
 * color mappings match the same codes and fall back to muted tones for any code they do not list.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.CustomerDashboard
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.Lead
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.danger
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.hairlineSoft
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.mutedSoft
import com.daldezo.os.ui.theme.primary50
import com.daldezo.os.ui.theme.primary500
import com.daldezo.os.ui.theme.primary600
import com.daldezo.os.ui.theme.success
import com.daldezo.os.ui.theme.surface
import com.daldezo.os.ui.theme.violet
import com.daldezo.os.ui.theme.warn

/** 단계 필터 정의 — 키는 stage_group 값 */
val STAGE_LABELS = listOf(
    "lead" to "신규",
    "consulting" to "상담중",
    "estimating" to "견적중",
    "closing" to "계약중",
    "construction" to "시공중",
    "cancelled" to "취소",
)

/** stage_group -> 한국어. 매핑이 없으면 원문 코드, null 이면 "-" */
fun stageKo(group: String?): String =
    STAGE_LABELS.firstOrNull { it.first == group }?.second ?: group ?: "-"

/** stage_group -> 칩 배색 */
private fun stageVariant(group: String?): ChipVariant = when (group) {
    "lead" -> ChipVariant.DNG
    "consulting" -> ChipVariant.INFO
    "estimating" -> ChipVariant.WARN
    "closing" -> ChipVariant.VLT
    "construction" -> ChipVariant.OK
    else -> ChipVariant.MUT
}

/** stage_group -> 아바타 톤 */
private fun stageAvatarColor(group: String?): Color = when (group) {
    "lead" -> danger
    "consulting" -> primary500
    "estimating" -> warn
    "closing" -> violet
    "construction" -> success
    else -> mutedSoft
}

/**
 * Each section appears only when its list is non-empty, so a null dashboard leaves only the chip
 * row and the lead list. Item keys carry a one-letter section prefix, so a lead that is both
 * overdue and in the main list gets distinct keys ("o12" and "l12"). LazyColumn rejects duplicate
 * keys.
 */
@Composable
fun CustomerDashboardScreen(
    dashboard: CustomerDashboard?,
    leads: List<Lead>,
    selectedStage: String,
    onSelectStage: (String) -> Unit,
    onOpenLead: (Int) -> Unit,
    onSendMemo: (Int, String) -> Unit,
    showCreate: Boolean,
) {
    // Lookup of count by stage_group. A null group becomes the "" key, which no chip reads. If a
    // group repeats, associate keeps the last entry. For example, [(lead,3),(consulting,5)] shows
    // 신규 3, 상담중 5 and 0 on the other four chips.
    val counts: Map<String, Int> = (dashboard?.stageBreakdown ?: emptyList())
        .associate { (it.stageGroup ?: "") to it.count }

    // Missing dashboard data becomes empty lists, so the isNotEmpty checks below skip those
    // sections.
    val newLeads = dashboard?.newLeads ?: emptyList()
    val overdueLeads = dashboard?.overdueLeads ?: emptyList()
    val todaySches = dashboard?.todaySchedules ?: emptyList()
    val upcomingSches = dashboard?.upcomingSchedules ?: emptyList()

    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item { Spacer(Modifier.height(8.dp)) }
        if (overdueLeads.isNotEmpty()) {
            item { SlabLabel("후속 연락 필요 · " + overdueLeads.size, danger) }
            // Items are read by index from the captured list. The key lambda and the content
            // therefore resolve to the same element.
            items(overdueLeads.size, key = { "o" + overdueLeads[it].leadId }) { i ->
                val ol = overdueLeads[i]
                OverdueCard(ol) { onOpenLead(ol.leadId) }
            }
        }
        if (newLeads.isNotEmpty()) {
            item { SlabLabel("신규 문의 · " + newLeads.size) }
            // The memo callback receives the card's own leadId and text and forwards them
            // unchanged.
            items(newLeads.size, key = { "n" + newLeads[it].leadId }) { i ->
                NewLeadCard(newLeads[i], { onOpenLead(newLeads[i].leadId) }, { id, txt -> onSendMemo(id, txt) })
            }
        }
        if (todaySches.isNotEmpty()) {
            item { SlabLabel("오늘 일정 · " + todaySches.size) }
            items(todaySches.size, key = { "t" + todaySches[it].id }) { i ->
                TodayScheduleCard(todaySches[i]) { lid -> onOpenLead(lid) }
            }
        }
        if (upcomingSches.isNotEmpty()) {
            item { SlabLabel("다가오는 일정 · " + upcomingSches.size) }
            // Upcoming schedules reuse the today card, so they get the same styling, the same
            // fixed stage chip and the same tap behavior.
            items(upcomingSches.size, key = { "u" + upcomingSches[it].id }) { i ->
                TodayScheduleCard(upcomingSches[i]) { lid -> onOpenLead(lid) }
            }
        }

        // The chip row is always emitted, even with no dashboard, and scrolls sideways when the
        // six chips overflow the width. A stage missing from counts shows 0.
        item {
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                STAGE_LABELS.forEach { (key, label) ->
                    StageChip(label, counts[key] ?: 0, selectedStage == key) { onSelectStage(key) }
                }
            }
        }

        // The empty message names the selected stage through stageKo. An unknown code appears
        // verbatim, for example "foo 고객이 없습니다". The extra hint appears only when showCreate is
        // true.
        if (leads.isEmpty()) item {
            Column(
                Modifier.fillMaxWidth().padding(vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stageKo(selectedStage) + " 고객이 없습니다", color = muted, fontSize = 13.sp)
                if (showCreate) Text("새 고객을 등록해 보세요", color = mutedSoft, fontSize = 12.sp)
            }
        }
        // Leads are shown in the given order and are not filtered by selectedStage here. The
        // caller must supply the list that already matches the chosen stage.
        items(leads.size, key = { "l" + leads[it].leadId }) { i ->
            val l = leads[i]
            LeadRow(l) { onOpenLead(l.leadId) }
        }
        item { Spacer(Modifier.height(24.dp)) }
    }
}

/** 섹션 라벨 */
@Composable
internal fun SlabLabel(text: String, color: Color = muted) {
    // The default color is muted. Only the overdue header passes danger.
    Text(
        text,
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 3.dp, top = 17.dp, bottom = 9.dp),
    )
}

/** 후속 연락이 밀린 고객 카드: 탭하면 상세, 전화 버튼으로 다이얼러 열기 */
@Composable
internal fun OverdueCard(lead: Lead, onClick: () -> Unit) {
    // The context is read during composition because a CompositionLocal cannot be read from inside
    // the button's click lambda.
    val context = LocalContext.current
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            IntmAvatar(lead.name, danger)
            Column(Modifier.weight(1f).padding(start = 9.dp)) {
                Text(lead.name ?: "-", color = ink, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
                // A known day count gives text such as "상담 후 3일 무응답" for 3. A null count falls
                // back to a generic follow-up message.
                val days = lead.daysSinceActivity
                Text(
                    if (days != null) "상담 후 " + days + "일 무응답" else "후속 연락 필요",
                    color = muted, fontSize = 11.5.sp,
                )
            }
            // The phone button is left out entirely for a null or blank number. Otherwise the
            // click builds the dial action from the context and calls it with the number.
            if (!lead.phone.isNullOrBlank()) {
                PhoneButton(lead.phone) {
                    DialPhoneAction(context)(lead.phone)
                }
            }
        }
    }
}

/** 신규 리드 카드: 본문 탭은 상세로, 하단 메모 열면 빠른 메모 입력 */
@Composable
internal fun NewLeadCard(lead: Lead, onOpen: () -> Unit, onSendMemo: (Int, String) -> Unit) {
    // Both states are keyed by leadId, so a composable slot reused for a different lead starts
    // closed and with an empty draft instead of inheriting another lead's text.
    var editing by remember(lead.leadId) { mutableStateOf(false) }
    var memo by remember(lead.leadId) { mutableStateOf("") }
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(
                Modifier.fillMaxWidth().clickable { onOpen() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IntmAvatar(lead.name, primary500)
                Column(Modifier.weight(1f).padding(start = 9.dp)) {
                    Text(lead.name ?: "-", color = ink, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
                    // The subtitle joins building name, area and budget with " · ", dropping nulls
                    // and a budget of exactly "0". For building "A타워", area null and budget "0",
                    // it reads "A타워". If nothing is left, or the only part is blank, it shows the
                    // phone number, then "-".
                    val sub = listOfNotNull(
                        lead.buildingName, lead.area,
                        lead.budget?.takeIf { it != "0" },
                    ).joinToString(" · ").ifBlank { lead.phone ?: "-" }
                    Text(sub, color = muted, fontSize = 11.5.sp, maxLines = 1)
                }
                IntmChip("신규", ChipVariant.DNG)
            }
            HorizontalDivider(Modifier.padding(vertical = 10.dp), color = hairlineSoft)
            // The collapsed state shows a tappable placeholder. Tapping it switches to the text
            // field and Save/Cancel row below.
            if (!editing) {
                Surface(
                    onClick = { editing = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = surface,
                    border = BorderStroke(1.dp, hairline),
                ) {
                    Text(
                        "메모 남기기",
                        color = muted,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                    )
                }
            } else {
                OutlinedTextField(
                    value = memo, onValueChange = { memo = it },
                    modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp),
                    textStyle = TextStyle(fontSize = 13.sp),
                    placeholder = { Text("메모 입력", fontSize = 13.sp) },
                )
                Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Cancel discards the draft and collapses, so reopening starts empty.
                    TextButton(onClick = { editing = false; memo = "" }, modifier = Modifier.weight(1f)) {
                        Text("취소", color = muted)
                    }
                    Button(
                        onClick = { if (memo.isNotBlank()) onSendMemo(lead.leadId, memo); editing = false; memo = "" },
                        modifier = Modifier.weight(1f),
                        enabled = memo.isNotBlank(),
                        shape = RoundedCornerShape(10.dp),
                    ) {
                        Text("저장")
                    }
                }
            }
        }
    }
}

/** 일정 카드: leadId 가 있으면 탭하여 고객 상세로 이동 */
@Composable
internal fun TodayScheduleCard(s: DashSchedule, onOpen: (Int) -> Unit) {
    val lid = s.leadId
    // Only schedules with a leadId become clickable. Because the clickable is chained after the
    // vertical padding, the 4dp outer margin does not respond to taps.
    val tap = if (lid != null) Modifier.clickable { onOpen(lid) } else Modifier
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).then(tap),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            IntmAvatar(s.displayName, warn)
            Column(Modifier.weight(1f).padding(start = 9.dp)) {
                Text(s.displayName, color = ink, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
                // The info line drops a blank time and any null parts. With both present it reads
                // "time · type". With neither it is an empty line.
                val info = listOfNotNull(
                    shortTime(s.scheduledAt).takeIf { it.isNotBlank() },
                    consultTypeKo(s.scheduleType),
                ).joinToString(" · ")
                Text(info, color = muted, fontSize = 11.5.sp)
            }
            // Every schedule card shows the same 상담중 chip, whatever the schedule's actual type or
            // lead stage.
            IntmChip("상담중", ChipVariant.WARN)
        }
    }
}

// ── 공용 소형 컴포넌트 ──

@Composable
private fun PhoneButton(phone: String?, onClick: () -> Unit) {
    // Enabled follows the phone value. The one caller here passes only non-blank numbers, so the
    // button is effectively always enabled there.
    Surface(
        onClick = onClick,
        enabled = !phone.isNullOrBlank(),
        shape = androidx.compose.foundation.shape.CircleShape,
        color = surface,
        border = BorderStroke(1.dp, hairline),
    ) {
        Icon(
            Icons.Filled.Phone,
            contentDescription = null,
            tint = primary600,
            modifier = Modifier.padding(8.dp).size(16.dp),
        )
    }
}

@Composable
internal fun StageChip(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    // The 999dp corner radius makes a pill at any chip width. Selection swaps to a filled
    // primary600 background with no border and inverts the text colors.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(999.dp),
        color = if (selected) primary600 else canvas,
        border = if (selected) null else BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(horizontal = 13.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = if (selected) canvas else ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(5.dp))
            Surface(
                shape = androidx.compose.foundation.shape.CircleShape,
                color = if (selected) canvas.copy(alpha = 0.22f) else primary50,
            ) {
                Text(
                    count.toString(),
                    color = if (selected) canvas else primary600,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
                )
            }
        }
    }
}

/** 고객 한 행: 아바타 + 이름 + 단계칩 + 건물/면적/예산 한 줄 + chev */
@Composable
internal fun LeadRow(lead: Lead, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The avatar tone follows the lead's stage (for example warn for estimating, violet
            // for closing), and its size of 38 is larger than on the dashboard cards.
            IntmAvatar(lead.name, stageAvatarColor(lead.stageGroup), size = 38)
            Column(Modifier.weight(1f).padding(start = 11.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(lead.name ?: "-", color = ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(7.dp))
                    // The chip label and color come from the same stage code. An unmapped code
                    // shows its raw text in the muted variant, and a null code shows "-".
                    IntmChip(stageKo(lead.stageGroup), stageVariant(lead.stageGroup))
                }
                // The same subtitle rule as NewLeadCard: building · area · non-"0" budget, falling
                // back to phone, then "-". Both places need to change together to stay consistent.
                val sub = listOfNotNull(
                    lead.buildingName, lead.area,
                    lead.budget?.takeIf { it != "0" },
                ).joinToString(" · ").ifBlank { lead.phone ?: "-" }
                Text(sub, color = muted, fontSize = 12.sp, maxLines = 1)
            }
            Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = mutedSoft, modifier = Modifier.size(18.dp))
        }
    }
}
