/*
 * Shows a total banner with a fixed label, the collections' summed amount formatted as money, and
 * the primary600 color.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.ui.theme.primary600

internal class CeoDetailBannerItem(
    private val collections: List<CollectionItem>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        TotalBanner(
            "\uc774\ubc88 \ub2ec \uc218\uae08",
            fmtMoney(collections.sumOf { it.amount }),
            primary600
        )
    }
}
