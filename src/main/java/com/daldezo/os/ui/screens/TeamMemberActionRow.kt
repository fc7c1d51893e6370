/*
 * Renders a row of three equal-width action tiles for one phone number, with 8 dp of space above
 * and 16 dp below. The first two tiles pass the number to the system dialer and message composer
 * through implicit intents started from ctx. The third starts a coroutine in the caller's scope
 * that hands the shared SnackbarHostState to showNotifySnackbar.
 */
package com.daldezo.os.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun TeamMemberActionRow(
    phone: String?,
    ctx: Context,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
) {
    Spacer(Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
        // tile is enabled only for a non-blank phone, and runCatching silently discards any
        // exception from startActivity, such as when no app handles the intent.
        ActionTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Filled.Phone,
            label = "전화",
            enabled = !phone.isNullOrBlank(),
            onClick = {
                runCatching {
                    ctx.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")),
                    )
                }
            },
        )
        ActionTile(
            modifier = Modifier.weight(1f),
            icon = Icons.AutoMirrored.Filled.Message,
            label = "문자",
            enabled = !phone.isNullOrBlank(),
            onClick = {
                runCatching {
                    ctx.startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")),
                    )
                }
            },
        )
        // Launching in scope lets the click return at once while the snackbar work runs.
        ActionTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Filled.NotificationsActive,
            label = "알림",
            onClick = {
                scope.launch { showNotifySnackbar(snackbar) }
            },
        )
    }
    Spacer(Modifier.height(16.dp))
}
