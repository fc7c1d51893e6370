/*
 * Draws the fixed header at the top of the finance list: two side-by-side figures for the billed
 * and spent amounts, a bordered monthly spending chart, and the title row of the expense list with
 * its count. Every value comes in through the constructor, so the header shows new data only when
 * a new instance is built. The expenses list is used here only for its size; the rows themselves
 * are drawn by ExpenseItemContent.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.Expense

import kotlin.Pair

// Header item of the finance list: KPIs, monthly chart and the expense list title.
internal class FinanceScreenItemContent(
    private val billed: Long,
    private val spent: Long,
    private val byMonth: List<Pair<String, Long>>,
    private val syncing: Boolean,
    private val maxMonth: Long,
    private val expenses: List<Expense>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        // Each Kpi has weight 1f, so the two split the row's width equally after the 10dp gap, and
        // Alignment.Top keeps their tops level if one grows taller.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Kpi(Modifier.weight(1f), "계약 청구액", fmtMoney(billed), "")
            Kpi(Modifier.weight(1f), "집행 지출", fmtMoney(spent), "")
        }
        Spacer(Modifier.height(16.dp))
        Text("월별 지출 추이", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
            MonthlyChart(byMonth, syncing, maxMonth)
        }
        Spacer(Modifier.height(18.dp))
        // SpaceBetween puts the title at the left edge and the count at the right edge.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("세금계산서 (지출 내역)", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold)
            // Shows the expense count followed by the unit 건, so 12 expenses render as "12건".
            Text("${expenses.size}건", fontSize = 12.sp, color = MaterialTheme.colorScheme.primary)
        }
        Spacer(Modifier.height(8.dp))
    }
}
