/*
 * Wraps WorkLogCardContent in an IntmCard with 12 dp of space below, passing the log and the
 * readable flag through unchanged.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.WorkLog
import com.daldezo.os.ui.components.IntmCard

@Composable
private fun WorkLogCard(todayLog: WorkLog?, worklogReadable: Boolean) {
    IntmCard { WorkLogCardContent(todayLog, worklogReadable) }
    Spacer(Modifier.height(12.dp))
}
