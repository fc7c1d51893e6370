/*
 * Renders a measurement checklist for one project as a single scrolling list: a progress header,
 * one card per item, an empty-state card when there are no items, and a footer button that opens
 * the work log. ChecklistScreen derives the completed count and the progress fraction from the
 * list it receives, then hands each item to ChecklistRow, which draws a checkbox, the item text
 * and two action buttons. Neither function keeps any state of its own, so a checkbox changes only
 * after the caller applies onToggle and passes in an updated list. The camera and measure buttons
 * call the same shared callbacks from every row and pass no item id.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.SquareFoot
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.ChecklistItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChecklistScreen(
    projectName: String?,
    checklist: List<ChecklistItem>,
    onToggle: (String, Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenMeasure: () -> Unit,
    onGoWorkLog: () -> Unit,
    onClose: () -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val total = checklist.size
    val completed = checklist.count { it.isCompleted }
    // The fraction runs from 0 to 1: with 3 of 4 items completed, 3 / 4.0f gives 0.75. The size
    // check matters because an empty list would give 0 / 0f, which is NaN, so the bar is set to 0
    // instead.
    val progress = if (total > 0) completed / total.toFloat() else 0f

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // A null projectName shows an empty title. A long name is cut to one line
                        // with an ellipsis, so the subtitle below always stays visible.
                        Text(
                            projectName.orEmpty(),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            "Checklist de medidas",
                            style = MaterialTheme.typography.labelSmall,
                            color = colorScheme.onSurfaceVariant
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onClose) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Voltar")
                    }
                }
            )
        },
        containerColor = colorScheme.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
        ) {
            // The header is the first lazy item, so it scrolls away with the rows instead of
            // staying pinned under the app bar.
            item {
                Column(modifier = Modifier.padding(vertical = 12.dp)) {
                    Text("Progresso da medicao", style = MaterialTheme.typography.labelLarge)
                    LinearProgressIndicator(
                        progress = progress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                    )
                    Text(
                        "$completed de $total itens concluidos",
                        style = MaterialTheme.typography.bodySmall,
                        color = colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }

            // When the list is empty, this card appears between the header and the footer. The
            // header still reads 0 de 0 over an empty bar.
            if (checklist.isEmpty()) {
                item {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.surface,
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
                    ) {
                        Text(
                            "Sem itens de checklist. (lista vazia por enquanto, sem IA)",
                            modifier = Modifier
                                .padding(14.dp)
                                .fillMaxWidth()
                        )
                    }
                }
            }

            // Keying rows by id keeps each row's composition tied to its item when the list is
            // reordered or updated. Ids must be unique within the list, because LazyColumn rejects
            // duplicate keys.
            items(checklist, key = { it.id }) { item ->
                ChecklistRow(
                    item = item,
                    onToggle = onToggle,
                    onOpenCamera = onOpenCamera,
                    onOpenMeasure = onOpenMeasure
                )
            }

            // The work-log button is the last lazy item, so on a long checklist it can only be
            // reached by scrolling to the end.
            item {
                Column(
                    modifier = Modifier.padding(vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Button(
                        onClick = onGoWorkLog,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("Abrir diario de obra")
                    }
                }
            }
        }
    }
}

@Composable
internal fun ChecklistRow(
    item: ChecklistItem,
    onToggle: (String, Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenMeasure: () -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        shape = RoundedCornerShape(12.dp),
        color = colorScheme.surface,
        border = BorderStroke(1.dp, colorScheme.outlineVariant)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checked state comes only from item.isCompleted. Tapping the box reports the
            // opposite value through onToggle with the item id, and the box stays as it was until
            // the caller supplies a changed item.
            Checkbox(
                checked = item.isCompleted,
                onCheckedChange = { isChecked -> onToggle(item.id, isChecked) }
            )
            // A null content shows "-". weight(1f) gives the text all the width left after the
            // checkbox and the two 36 dp buttons, which keeps the buttons at the right edge.
            // Completed items are drawn in normal weight with the dimmer variant color, and open
            // items in medium weight.
            Text(
                item.content ?: "-",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 2.dp),
                fontWeight = if (item.isCompleted) FontWeight.Normal else FontWeight.Medium,
                color = if (item.isCompleted) colorScheme.onSurfaceVariant else colorScheme.onSurface,
                fontSize = 14.sp
            )
            // onOpenCamera takes no arguments, so this row cannot tell the caller which item the
            // photo is for. The measure button below works the same way.
            IconButton(onClick = onOpenCamera, modifier = Modifier.size(36.dp)) {
                Icon(
                    Icons.Outlined.CameraAlt,
                    contentDescription = "Foto para item",
                    tint = colorScheme.onSurfaceVariant
                )
            }
            IconButton(onClick = onOpenMeasure, modifier = Modifier.size(36.dp)) {
                Icon(
                    Icons.Outlined.SquareFoot,
                    contentDescription = "Abrir medidor para item",
                    tint = colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
