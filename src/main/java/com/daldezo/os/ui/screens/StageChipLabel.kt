/*
 * Draws a stage chip's count as small bold padded text. It uses the canvas colour when the chip is
 * selected and the chip foreground colour otherwise, at a fixed 11sp size.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.ui.theme.Canvas
import com.daldezo.os.ui.theme.PChipFg

@Composable
private fun StageChipLabel(count: Int, selected: Boolean) {
    Text(
        "$count",
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
        color = if (selected) Canvas else PChipFg,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
