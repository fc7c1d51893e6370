/*
 * Renders one lazy-list item for the project overview: a spacer, an outlined rounded surface
 * holding the progress card, then a row of two equal-width outlined buttons. checkPct and detail
 * are passed unchanged to OverviewProgressCard, whose Content draws inside the surface. Each
 * button calls its own callback (onOpenCamera or onOpenMeasure) only when clicked. The
 * LazyItemScope context means this can only be called from inside a lazy list item.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.ProjectDetail

context(_: LazyItemScope)
@Composable
internal fun OverviewActionsItem(
    checkPct: Int,
    detail: ProjectDetail?,
    onOpenCamera: () -> Unit,
    onOpenMeasure: () -> Unit,
) {
    Spacer(Modifier.height(10.dp))
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
        // A new card object is built from the current arguments on each recomposition, so the
        // shown values follow checkPct and detail.
        OverviewProgressCard(checkPct, detail).Content()
    }
    // The zero horizontal padding keeps the buttons flush with the surface edges, and the 12.dp
    // vertical padding separates them from the card.
    Row(Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons get weight 1f, so they split the row width evenly after the 10.dp gap.
        OutlinedButton(onOpenCamera, Modifier.weight(1f),
            shape = RoundedCornerShape(11.dp),
        ){
            Text("📷 현장 사진 등록 (예정)", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
        OutlinedButton(onOpenMeasure, Modifier.weight(1f),
            shape = RoundedCornerShape(11.dp),
        ){
            Text("📊 측정값 입력 (예정)", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
    }
}
