/*
 * Draws the expense at the given index as an ExpenseRow; an index outside the list makes
 * items[index] throw.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.daldezo.os.data.Expense

class ExpenseItemContent(
    private val items: List<Expense>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        ExpenseRow(items[index])
    }
}
