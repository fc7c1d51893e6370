package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.daldezo.os.data.Expense

class ExpenseItemContent(
    private val items: List<Expense>,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    private fun content(index: Int): @Composable () -> Unit = {
        // Index must be below items.size; any other index throws instead of rendering.
        val expense = items[index]
        ExpenseRow(expense)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer?, p4: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit; the scope is not used.
        (content(p2) as (Composer?, Int) -> Unit)(p3, p4)
    }
}
