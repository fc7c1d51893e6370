/*
 * Renders the detail's title as 18sp extra-bold text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class CeoDetailScreenTitle(
    private val detail: CeoDetail
) {
    @Composable
    operator fun invoke() {
        // A letter spacing of -0.3sp draws the characters slightly closer than the font's default
        // spacing.
        Text(
            detail.title,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.3).sp
        )
    }
}
