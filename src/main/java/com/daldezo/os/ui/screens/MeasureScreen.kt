/*
 * Collects width, length and height in millimetres for one chosen space and hands them to the
 * caller as a SpaceDimensionRequest. MeasureScreen holds the input state itself, while the caller
 * owns the space list, the saving flag and the result message. Edits to the width and length
 * fields recompute the area preview, and the save button passes the current values to onSave. A
 * later saveResult shows a snackbar and is cleared through onClearResult.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.SquareFoot
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.Location
import com.daldezo.os.data.SpaceDimensionRequest

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeasureScreen(
    locations: List<Location>,
    saving: Boolean,
    saveResult: String?,
    onSave: (SpaceDimensionRequest) -> Unit,
    onClearResult: () -> Unit,
    onClose: () -> Unit
) {
    val c = MaterialTheme.colorScheme
    var w by remember { mutableStateOf("") }
    var l by remember { mutableStateOf("") }
    var h by remember { mutableStateOf("") }
    // Null until a space is chosen or picked by default, and the save button stays disabled while
    // it is null.
    var spaceId by remember { mutableStateOf<String?>(null) }
    val snackbar = remember { SnackbarHostState() }

    // Both inputs are millimetres, so the product is divided by 1,000,000 to give square metres:
    // 3000 by 2500 is 7,500,000, shown as "7.50 ㎡". The widening to Long keeps large inputs such
    // as 100000 by 100000 from overflowing Int. An empty field, or one too long for Int, gives
    // null and shows "-".
    val area = remember(w, l) {
        val wi = w.toIntOrNull(); val li = l.toIntOrNull()
        if (wi != null && li != null) "%.2f ㎡".format(wi.toLong() * li / 1_000_000.0) else "-"
    }

    // Selects the first space only when none is chosen yet, so an existing choice survives a new
    // list. An empty list leaves spaceId null.
    LaunchedEffect(locations) { if (spaceId == null) locations.firstOrNull()?.let { spaceId = it.id } }
    // Runs again each time saveResult changes, and a null value does nothing. If a new value
    // arrives while the snackbar is showing, the running block is cancelled and restarts with the
    // new message.
    LaunchedEffect(saveResult) {
        saveResult?.let { msg ->
            snackbar.showSnackbar(msg)
            // Reset the inputs once the save went through
            if (msg.contains("저장되었습니다")) { w = ""; l = ""; h = "" }
            // showSnackbar suspends until the snackbar is dismissed, so the result is cleared only
            // after the user has seen it.
            onClearResult()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("치수 측정", fontWeight = FontWeight.Bold) },
                navigationIcon = { TextButton(onClick = onClose) { Text("닫기", color = c.error, fontWeight = FontWeight.Bold) } }
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = c.background
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad).padding(16.dp)) {
            Surface(shape = RoundedCornerShape(999.dp), color = c.primaryContainer) {
                Row(Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Straighten, contentDescription = "치수", tint = c.primary)
                    Spacer(Modifier.width(6.dp)); Text("현장 공간별 치수 측정", color = c.primary, fontWeight = FontWeight.SemiBold)
                }
            }
            Spacer(Modifier.height(16.dp))

            // With no spaces there are no chips, so spaceId stays null and saving is impossible.
            if (locations.isEmpty()) {
                Text("등록된 공간이 없습니다. 현장에 공간을 먼저 등록해주세요.", color = c.error, fontSize = 12.sp)
            } else {
                Text("공간", color = c.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                // The chips scroll sideways so that many spaces fit on one row.
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    locations.forEach { loc ->
                        FilterChip(selected = spaceId == loc.id, onClick = { spaceId = loc.id }, label = { Text(loc.name) })
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // Only digits are kept, so a pasted "1,200" becomes "1200" and no minus sign can
            // enter. This lets toIntOrNull parse every value that fits in Int.
            DimField("가로 (mm)", w) { w = it.filter(Char::isDigit) }
            Spacer(Modifier.height(10.dp))
            DimField("세로 (mm)", l) { l = it.filter(Char::isDigit) }
            Spacer(Modifier.height(10.dp))
            DimField("높이 (mm)", h) { h = it.filter(Char::isDigit) }
            Spacer(Modifier.height(14.dp))

            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = c.primaryContainer) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.SquareFoot, contentDescription = "면적", tint = c.primary)
                    Spacer(Modifier.width(10.dp)); Text("예상 면적", fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.weight(1f)); Text(area, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, color = c.primary)
                }
            }

            // Takes the leftover height so the save button sits at the bottom of the column.
            Spacer(Modifier.weight(1f))

            // One filled dimension is enough. Blank fields are sent as null, so entering only a
            // height of 2400 yields a request with width null, length null and height 2400.
            val enabled = spaceId != null && (w.isNotBlank() || l.isNotBlank() || h.isNotBlank()) && !saving
            Button(
                onClick = {
                    val sid = spaceId ?: return@Button
                    onSave(SpaceDimensionRequest(sid, w.toIntOrNull(), l.toIntOrNull(), h.toIntOrNull()))
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = enabled,
                shape = RoundedCornerShape(12.dp)
            ) {
                // While saving, a spinner replaces the icon and label, and the button is already
                // disabled through enabled.
                if (saving) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp, color = c.onPrimary)
                else {
                    Icon(Icons.Default.Save, contentDescription = "저장", tint = c.onPrimary)
                    Spacer(Modifier.width(6.dp)); Text("치수 저장", fontWeight = FontWeight.ExtraBold, color = c.onPrimary)
                }
            }
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * The number keyboard is only an input hint, so digit filtering is left to the onValueChange
 * callbacks that MeasureScreen passes in.
 */
@Composable
private fun DimField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value, onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(), label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        shape = RoundedCornerShape(12.dp)
    )
}
