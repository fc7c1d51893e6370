/*
 * Renders one lazy-list item made of a heading, a horizontally scrollable row with one chip per
 * STAGE_LABELS entry, and a caption naming the selected stage. Chip counts come from breakdown. A
 * chip click only reports its stage through onSelectStage, so the caller owns the selection and
 * must pass the new selectedStage back for the highlight and caption to change.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.Muted

internal class StageBreakdownSection(
    private val selectedStage: String,
    private val breakdown: Map<String, Int>,
    private val onSelectStage: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SlabLabel("단계별 고객 보기")
        // rememberScrollState keeps the chip row's scroll position across recompositions while
        // chips overflow the width.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Chips follow STAGE_LABELS order, so breakdown keys not in STAGE_LABELS never get a
            // chip.
            for ((stage, label) in STAGE_LABELS) {
                // A stage missing from breakdown shows 0; with breakdown {a=3}, every other
                // stage's chip shows 0.
                val count = breakdown[stage] ?: 0
                StageChip(
                    label = label,
                    count = count,
                    selected = stage == selectedStage,
                    onClick = { onSelectStage(stage) },
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The caption comes from selectedStage alone, so it still appears when no chip matches
        // that stage.
        Text(
            modifier = Modifier.padding(start = 2.dp, bottom = 4.dp),
            text = "${stageKo(selectedStage)} 고객",
            color = Muted,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
