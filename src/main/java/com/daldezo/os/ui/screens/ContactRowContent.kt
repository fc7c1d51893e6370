/*
 * Draws a row of three equal-width action tiles below an 8 dp gap. One tile opens the dialer for
 * the stored phone number. The other two only set caller-owned MutableState flags to true.
 * Resetting those flags, and showing whatever they control, is up to the code that owns the state.
 */
package com.daldezo.os.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ContactRowContent(
    private val phone: String?,
    private val context: Context,
    private val showDatePicker: MutableState<Boolean>,
    private val memoOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The fourth argument is !phone.isNullOrBlank(), which is false for null, "" or
            // whitespace-only numbers. The weight(1f) modifiers split the row width equally across
            // the three tiles.
            ActionTile(
                Modifier.weight(1f),
                Icons.Filled.Phone,
                "전화",
                !phone.isNullOrBlank(),
            ) {
                // Dialing failures are ignored.
                runCatching {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. If no app can handle the intent, startActivity throws, and
                    // runCatching absorbs that.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:$phone"),
                        ),
                    )
                }
            }
            ActionTile(
                Modifier.weight(1f),
                Icons.Filled.CalendarMonth,
                "일정",
            ) { showDatePicker.value = true }
            ActionTile(
                Modifier.weight(1f),
                Icons.Filled.EditNote,
                "메모",
            ) { memoOpen.value = true }
        }
    }
}
