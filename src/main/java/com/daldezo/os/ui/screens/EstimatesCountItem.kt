package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.Estimate

/**
 * Header showing estimates.size; the count is fixed by the list passed in, so a new instance is
 * needed to show another count.
 */
internal class EstimatesCountItem(private val estimates: List<Estimate>) : Function3<LazyItemScope, Composer?, Int, Unit> {
    private val content: @Composable () -> Unit = {
        // Spacer puts 10.dp above the label.
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "견적서 ${estimates.size}건",
            modifier = Modifier.padding(bottom = 6.dp),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer?, p3: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit; the scope is not used.
        (content as (Composer?, Int) -> Unit)(p2, p3)
    }
}
