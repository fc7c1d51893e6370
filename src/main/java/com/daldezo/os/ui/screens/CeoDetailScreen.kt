/*
 * Renders the drill-down list for one home KPI, plus the row composables the list shares.
 * CeoDetailScreen derives active projects, staff and site managers from its inputs once per
 * composition. A when on the CeoDetail value then chooses which lazy items to emit. Each branch
 * shows a syncing-aware empty item when its data is empty, and all branches end with one bottom
 * spacer. ProjectRow, CollectionRow and ReceivableRow each draw a single entry. Their divider flag
 * lets callers skip the line above the first row.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.data.ProjectPaymentSummary
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.hairlineSoft
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.primary600
import com.daldezo.os.ui.theme.surface2

/** 홈 KPI 하나의 상세 목록. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CeoDetailScreen(
    item: CeoDetail,
    projects: List<ProjectEntity>,
    overdueCollectibles: List<ProjectPaymentSummary>,
    collections: List<CollectionItem>,
    team: List<TeamUser>,
    workLogsByUser: Map<String, WorkLog>,
    syncing: Boolean,
    onBack: () -> Unit,
) {
    // These three values are computed on every composition, whatever the item is, and they are not
    // remembered. active feeds both SITES and DEPLOYED.
    val active = activeProjects(projects)
    val staff = staffOf(team)
    val mgrs = siteManagers(projects)
    Scaffold(
        topBar = { TopAppBar(title = { CeoDetailScreenTitle(item)() }, navigationIcon = { CeoDetailScreenBack(onBack)() }) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp)) {
            // Each case emits only its own items into this LazyColumn. The spacer after the when
            // is shared by all cases.
            when (item) {
                CeoDetail.REVENUE -> {
                    // REVENUE always shows the banner first. The list of collections then goes
                    // into a single item, or the empty item takes its place.
                    item { CeoDetailBannerItem(collections)(this) }
                    if (collections.isEmpty()) item { ReceiptEmptyItem(syncing) } else item { CollectionListItem(collections) }
                }
                CeoDetail.SITES ->
                    if (active.isEmpty()) item { ProgressEmptyItem(syncing) }
                    else items(active.size) { i -> with(CeoDetailItemContent(active)) { invoke(i) } }
                CeoDetail.RECEIVABLE -> {
                    // Keeps only projects that still owe a positive amount, which drops fully paid
                    // and negative balances. They are then ordered by
                    // CeoDetailRemainingComparator.
                    val rec = overdueCollectibles.filter { it.remainingAmount > 0 }.sortedWith(CeoDetailRemainingComparator())
                    // The total item is emitted even when rec is empty.
                    item { TotalUnpaidItem(rec) }
                    if (rec.isEmpty()) item { UnpaidEmptyItem(syncing) } else item { ReceivableListItem(rec) }
                }
                CeoDetail.ATTENDANCE -> {
                    // The attendance summary item comes first and is shown even when staff is
                    // empty.
                    item { TodayAttendanceItem(staff) }
                    if (staff.isEmpty()) item { CeoDetailStaffEmpty(syncing)(this) } else item { CeoDetailStaffCard(staff)(this) }
                }
                CeoDetail.DEPLOYED -> {
                    // Projects without a managerId are dropped. The grouping key is the manager
                    // name, not the id, so two managers with the same name share one group, and
                    // nameless managers all fall under "-". For example, A(m1,Kim), B(m1,Kim) and
                    // C(m2,null) give {Kim:[A,B], -:[C]}, in order of first appearance.
                    val byMgr = active.filter { it.managerId != null }.groupBy { it.managerName ?: "-" }
                    if (byMgr.isEmpty()) item { CeoDetailManagerEmpty(syncing)(this) } else item { CeoDetailManagerCard(byMgr)(this) }
                }
                CeoDetail.NOLOG ->
                    if (mgrs.isEmpty()) item { CeoDetailManagerEmpty(syncing)(this) }
                    else item { ManagerListItem(mgrs, workLogsByUser) }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

/** 현장 카드: 이름·상태 묶음, 고객·담당, 공기 경과 막대와 준공일. */
@Composable
internal fun ProjectRow(p: ProjectEntity, onClick: (() -> Unit)? = null) {
    // The bucket decides both the chip variant and the colour of the progress bar.
    val bucket = bucketOf(p)
    // The body is built once as a lambda, so the clickable and plain Surface variants render
    // identical content.
    val body: @Composable () -> Unit = {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(p.name, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = ink, maxLines = 1, modifier = Modifier.weight(1f))
                IntmChip(bucket.label, when (bucket) {
                    ProjectBucket.DELAYED -> ChipVariant.DNG
                    ProjectBucket.NEAR_DONE -> ChipVariant.WARN
                    ProjectBucket.DONE -> ChipVariant.OK
                    ProjectBucket.ONGOING -> ChipVariant.INFO
                })
            }
            // A null customer or manager is dropped from the joined line. When both are null, the
            // line renders as empty text.
            Text(listOfNotNull(p.customerName, p.managerName?.let { "담당 $it" }).joinToString(" · "), fontSize = 12.sp, color = muted, maxLines = 1)
            Spacer(Modifier.height(8.dp))
            // The timeProgress result is divided by 100, so 45 becomes a 0.45 fill. The lambda
            // form reads it when the bar is drawn.
            LinearProgressIndicator(
                progress = { timeProgress(p.startDate, p.endDate) / 100f },
                modifier = Modifier.fillMaxWidth().height(4.dp),
                color = if (bucket == ProjectBucket.DELAYED) dangerFg else primary600,
                trackColor = surface2,
            )
            // No due-date line is drawn when dueLabel returns null.
            dueLabel(p.endDate)?.let { Text(it, fontSize = 11.sp, color = muted, modifier = Modifier.padding(top = 4.dp)) }
        }
    }
    val shape = RoundedCornerShape(14.dp)
    val mod = Modifier.fillMaxWidth().padding(vertical = 5.dp)
    // The clickable Surface overload is used only when onClick is given. Rows without it get no
    // ripple and no click semantics.
    if (onClick != null) Surface(onClick = onClick, modifier = mod, shape = shape, color = canvas, border = BorderStroke(1.dp, hairline)) { body() }
    else Surface(mod, shape = shape, color = canvas, border = BorderStroke(1.dp, hairline)) { body() }
}

/** 수금 한 줄: 현장, 구분·날짜, 금액. */
@Composable
internal fun CollectionRow(c: CollectionItem, divider: Boolean) {
    // The divider goes above the row, so the caller passes false for the first entry.
    if (divider) HorizontalDivider(color = hairlineSoft)
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(c.projectName, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = ink, maxLines = 1)
            // A null payment type is omitted, and the shortDate result is joined as returned.
            Text(listOfNotNull(c.paymentType, shortDate(c.date)).joinToString(" · "), fontSize = 12.sp, color = muted)
        }
        Text(fmtMoney(c.amount), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = primary600)
    }
}

/** 미수 현장 한 줄: 현장, 미수 건수·계약액, 남은 금액. */
@Composable
internal fun ReceivableRow(p: ProjectPaymentSummary, divider: Boolean) {
    if (divider) HorizontalDivider(color = hairlineSoft)
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A null project name shows as "-".
            Text(p.projectName ?: "-", fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = ink, maxLines = 1)
            // Shows the pending count and the contract total including VAT.
            Text("미수 ${p.pendingCount}건 · 계약 ${fmtMoney(p.totalWithVat)}", fontSize = 12.sp, color = muted)
        }
        // The remaining amount uses the danger colour to mark it as owed.
        Text(fmtMoney(p.remainingAmount), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = dangerFg)
    }
}
