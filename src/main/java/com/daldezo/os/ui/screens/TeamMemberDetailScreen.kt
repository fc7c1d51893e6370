/*
 * Renders a detail screen for one team member: a top bar with the name and a back button, a row of
 * call and copy tiles, a work-log status line for company staff, the date ranges of today's
 * schedules, and the role text. TeamMemberDetailScreen creates the snackbar state and coroutine
 * scope and passes them, with the context, into TileRow, whose copy tile shows its confirmation
 * through them. ActionTile draws each tile and greys its icon and label when it is disabled.
 * scheduleRange and lastSeen build short labels from shortDate and shortTime, and scheduleRange
 * treats a "-" result as a missing date.
 */
package com.daldezo.os.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.mutedSoft
import com.daldezo.os.ui.theme.primary600
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows only what it is given; a null log is shown as "no work log", and that line appears only
 * for staff roles.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamMemberDetailScreen(
    member: TeamUser,
    log: WorkLog?,
    todaySchedules: List<ProcessSchedule>,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so the same host survives recomposition; the copy tile's snackbar message is
    // posted here.
    val snackbar = remember { SnackbarHostState() }
    // showSnackbar suspends, so the copy tile needs a scope tied to this composition to launch it
    // from a click handler.
    val scope = rememberCoroutineScope()
    val phone = member.phone

    // Company staff roles (employee or manager)
    val isEmployee = member.role?.uppercase() == "COMPANY_EMPLOYEE"
        || member.role?.uppercase() == "COMPANY_MANAGER"

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(member.name, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { pad ->
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp),
        ) {
            // Context is used for dialing and for the clipboard; scope and snackbar serve only the
            // copy confirmation.
            item { TileRow(phone, context, scope, snackbar) }
            item {
                // The role check ignores case, so "company_manager" matches while a null role does
                // not; for other roles this item is still emitted but draws nothing.
                if (isEmployee) {
                    Text(if (log != null) "업무일지 작성됨" else "업무일지 없음", color = ink)
                }
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Schedules without a usable start date give null from scheduleRange and add
                    // no line, so this column can be empty.
                    todaySchedules.forEach { schedule ->
                        scheduleRange(schedule)?.let { Text(it, fontSize = 12.sp, color = mutedSoft) }
                    }
                }
            }
            // A null role is shown as empty text rather than skipping the item.
            item { Text(member.role.orEmpty(), fontSize = 12.sp, color = mutedSoft) }
        }
    }
}

@Composable
private fun TileRow(
    phone: String?,
    context: Context,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
) {
    // One flag drives both tiles: a null, empty or whitespace-only phone disables calling and
    // copying alike.
    val canCall = !phone.isNullOrBlank()
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxSize()) {
        // The click handler checks canCall again, so the dial action runs only with a non-blank
        // number.
        ActionTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Filled.Phone,
            label = "전화",
            enabled = canCall,
            onClick = {
                if (canCall) DialPhoneAction(context)(phone)
            },
        )
        // Copying replaces the current primary clip with a plain-text clip labelled "phone", then
        // launches the "copied" snackbar on the screen's scope.
        ActionTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Filled.ContentCopy,
            label = "번호 복사",
            enabled = canCall,
            onClick = {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("phone", phone))
                scope.launch { snackbar.showSnackbar("복사됨") }
            },
        )
    }
}

/**
 * Surface ignores clicks while enabled is false, and the same flag switches the icon and label to
 * the muted colour.
 */
@Composable
internal fun ActionTile(
    modifier: Modifier,
    icon: ImageVector,
    label: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The fixed 64dp height and the caller's weight give every tile in a row the same size.
    Surface(
        onClick = onClick,
        modifier = modifier.height(64.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                icon, null,
                Modifier.size(20.dp),
                tint = if (enabled) primary600 else mutedSoft,
            )
            Text(
                label,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = if (enabled) ink else mutedSoft,
                modifier = Modifier.padding(top = 3.dp),
            )
        }
    }
}

// "start~due"; just the start when the due date is missing or the same; null without a start date
internal fun scheduleRange(s: ProcessSchedule): String? {
    // shortDate returning "-" counts as no date for both ends.
    val start = shortDate(s.startDate).takeIf { it != "-" }
    val due = shortDate(s.dueDate).takeIf { it != "-" }
    // With start A and due A, or due "-", the result is "A"; with start A and due B it is "A~B";
    // with start "-" it is null whatever the due date.
    return if (start == null) null else if (due == null || due == start) start else "$start~$due"
}

internal fun lastSeen(iso: String?): String {
    // Null, empty or blank input returns the fallback text before shortDate or shortTime see it.
    if (iso.isNullOrBlank()) return "기록 없음"
    val date = shortDate(iso)
    val time = shortTime(iso)
    // With date D and time T the result is "D T"; an empty time leaves just D, with no trailing
    // space.
    return if (time.isEmpty()) date else "$date $time"
}
