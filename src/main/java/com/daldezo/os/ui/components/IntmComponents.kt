/*
 * Provides stateless layout pieces that wrap screen-level primitives: a padded card built on
 * ListCard, a tinted summary banner, and a metric strip that turns label-value-unit triples into
 * StatStrip cells. Callers pass ready data, and nothing here holds state or triggers work.
 */
package com.daldezo.os.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.screens.KpiCell
import com.daldezo.os.ui.screens.ListCard
import com.daldezo.os.ui.screens.StatStrip
import com.daldezo.os.ui.theme.Body
import com.daldezo.os.ui.theme.Primary100
import com.daldezo.os.ui.theme.Primary50
import com.daldezo.os.ui.theme.Primary600
import com.daldezo.os.ui.theme.Primary800

/** 흰 바탕·헤어라인 테두리의 기본 카드(안쪽 여백 포함). */
@Composable
fun IntmCard(content: @Composable ColumnScope.() -> Unit) = ListCard { Column(Modifier.padding(14.dp), content = content) }

/** AI 요약 배너: 제목과 인사이트 한 줄씩. */
@Composable
fun AiBanner(title: String, insights: List<AiInsight>) {
    // The banner is always drawn at full width with a light fill and a 1dp border. Its title still
    // shows when the insight list is empty.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = Primary50,
        border = BorderStroke(1.dp, Primary100),
    ) {
        // spacedBy puts a 6dp gap between the title and each insight row, and adds no gap after
        // the last row.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Primary800)
            // Draws one row per insight in list order. An empty list leaves only the title.
            insights.forEach { ins ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The content description is null, so accessibility services skip the icon and
                    // read only the text beside it.
                    Icon(ins.icon, null, tint = Primary600, modifier = Modifier.size(16.dp))
                    // The 8dp start padding separates the text from the 16dp icon.
                    Text(ins.text, fontSize = 12.5.sp, color = Body, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}

/** 라벨·값·단위 세 칸짜리 지표 띠. */
@Composable
fun KpiStrip(cells: List<Triple<String, String, String>>) = StatStrip(cells.map { (label, value, unit) -> KpiCell(label, value, unit) })
