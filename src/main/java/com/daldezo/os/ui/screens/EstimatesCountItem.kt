/*
 * Draws the header above an estimate list: a 10dp gap, then a bold, muted count line. For three
 * estimates it reads 견적서 3건.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.Estimate

internal class EstimatesCountItem(private val estimates: List<Estimate>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "견적서 ${estimates.size}건",
            modifier = Modifier.padding(bottom = 6.dp),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
