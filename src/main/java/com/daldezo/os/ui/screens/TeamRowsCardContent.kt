/*
 * Renders a card body that lists label/value pairs: a bold header, a gap, then one full-width row
 * per pair. Each row shows the label in muted color at a fixed 80dp width, with the value in ink
 * beside it. The content is a composable extension on ColumnScope, so it must be called from
 * inside a Column-based container, which stacks the header and rows vertically.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Pair
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted

internal class TeamRowsCardContent(
    private val rows: List<Pair<String, String>>,
) {

    @Composable
    fun ColumnScope.invoke() {
        Text("팀원 정보", color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        // Pairs are destructured and drawn in list order, and an empty list shows only the header.
        // With Top alignment, a label or value that wraps keeps both texts aligned at their first
        // line.
        rows.forEach { (label, value) ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The fixed width makes every value start at the same horizontal offset, and a
                // longer label wraps within the 80dp.
                Text(label, color = muted, fontSize = 13.sp, modifier = Modifier.width(80.dp))
                Text(value, color = ink, fontSize = 13.sp)
            }
        }
    }
}
