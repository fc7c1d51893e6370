/*
 * Builds the settlement screen from projects and expenses: budget and spend totals, a six-month
 * expense bar chart, and the full expense list. FinanceScreen groups expenses by the first seven
 * characters of expenseDate. It passes the totals, the monthly series and the series maximum to
 * FinanceScreenItemContent, which is invoked as the first lazy item. MonthlyChart scales each bar
 * against that maximum.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.Expense
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.primary500

/** 정산: 계약 청구액·집행 지출, 월별 지출 추이, 지출 내역. */
@Composable
fun FinanceScreen(projects: List<ProjectEntity>, expenses: List<Expense>, syncing: Boolean) {
    // 월(yyyy-MM)별 지출 합계, 최근 6개월, 오래된 달부터.
    val byMonth = expenses.filter { (it.expenseDate?.length ?: 0) >= 7 }
        .groupBy { it.expenseDate!!.take(7) }
        .map { (m, list) -> m to list.sumOf { it.amount } }
        .sortedBy { it.first }
        .takeLast(6)
    // A null project budget counts as 0. With no months, the maximum falls back to 0, and the
    // chart coerces it to 1.
    val header = FinanceScreenItemContent(
        projects.sumOf { it.budget ?: 0L },
        expenses.sumOf { it.amount },
        byMonth,
        syncing,
        byMonth.maxOfOrNull { it.second } ?: 0L,
        expenses,
    )
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // The header item is always first, even when there are no expenses.
        item { header(this) }
        // The empty row is followed by items(0), which adds nothing.
        if (expenses.isEmpty()) item { EmptyRow(if (syncing) "불러오는 중…" else "내역이 없습니다") }
        // Lists every expense in input order. This includes expenses whose date is null or shorter
        // than seven characters, even though the chart leaves them out.
        items(expenses.size) { i -> ExpenseRow(expenses[i]) }
    }
}

/** 지표 카드 한 칸. */
@Composable
internal fun Kpi(modifier: Modifier, label: String, value: String, unit: String) {
    Surface(modifier, shape = RoundedCornerShape(14.dp), color = canvas, border = BorderStroke(1.dp, hairline)) {
        Column(Modifier.padding(14.dp)) {
            Text(label, fontSize = 12.sp, color = muted)
            Row(verticalAlignment = Alignment.Bottom) {
                Text(value, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = ink)
                // The unit text is skipped when empty, so the value stands alone.
                if (unit.isNotEmpty()) Text(unit, fontSize = 12.sp, color = muted, modifier = Modifier.padding(start = 2.dp, bottom = 2.dp))
            }
        }
    }
}

/** 월별 지출 막대: 가장 큰 달을 꽉 찬 막대로 삼는다. */
@Composable
internal fun MonthlyChart(byMonth: List<Pair<String, Long>>, syncing: Boolean, maxMonth: Long) {
    // Returns early with an empty row, so no bar row is laid out.
    if (byMonth.isEmpty()) {
        EmptyRow(if (syncing) "불러오는 중…" else "지출 내역이 없습니다")
        return
    }
    Row(
        Modifier.fillMaxWidth().height(150.dp).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each month gets an equal-weight column, left to right from oldest to newest.
        byMonth.forEach { (month, sum) ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(fmtMoney(sum), fontSize = 10.sp, color = muted, maxLines = 1)
                // The bar height is 80 × sum ÷ max dp, with max at least 1 to avoid dividing by
                // zero and a 2dp floor. With max 500, a sum of 250 gives 40dp and a sum of 0 gives
                // 2dp.
                Box(
                    Modifier.fillMaxWidth().height((80f * sum / maxMonth.coerceAtLeast(1)).dp.coerceAtLeast(2.dp))
                        .background(primary500, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)),
                )
                // Keys are exactly seven characters long, so substring(5) keeps the last two.
                // trimStart then drops a leading zero, which turns "03" into "3".
                Text(month.substring(5).trimStart('0') + "월", fontSize = 11.sp, color = muted)
            }
        }
    }
}
