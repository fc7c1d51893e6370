/*
 * Wraps the empty-history status text in a full-width card with 14 dp rounded corners, the canvas
 * fill and a 1 dp hairline border. detailLoading is passed straight through to that text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.hairline

internal class HistorySurface(
    private val detailLoading: Boolean,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = canvas,
            border = BorderStroke(1.dp, hairline),
        ) {
            // A fresh EmptyHistoryText is built and invoked on each composition, so it follows the
            // detailLoading this instance holds.
            EmptyHistoryText(detailLoading = detailLoading)()
        }
    }
}
