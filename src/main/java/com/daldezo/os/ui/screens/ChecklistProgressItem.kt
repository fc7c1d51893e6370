/*
 * Draws the progress card as one lazy-list item: spacers around a primaryContainer surface holding
 * a title, a done/total count and a progress bar. All values are fixed at construction, so showing
 * new progress needs a new instance. ratio goes straight to the bar, while done and total are only
 * formatted as text, and nothing here checks that they agree.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Progress card shown at the top of the checklist list.
internal class ChecklistProgressItem(
    private val cs: ColorScheme,
    private val ratio: Float,
    private val done: Int,
    private val total: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = cs.primaryContainer
        ) {
            ChecklistProgressContent(ratio, cs, done, total)
        }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun ChecklistProgressContent(ratio: Float, cs: ColorScheme, done: Int, total: Int) {
    Column(Modifier.padding(14.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("체크리스트", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = cs.onPrimaryContainer)
            // Prints the raw counts followed by the completion word. For example, done=3 and
            // total=5 show as 3/5, and total=0 is printed as is.
            Text("$done/$total 완료", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = cs.primary)
        }
        Spacer(Modifier.height(8.dp))
        // progress is a lambda, so ratio is read when the bar draws. A 99dp corner radius, far
        // above the 7dp height, rounds the bar into a pill.
        LinearProgressIndicator(progress = { ratio }, modifier = Modifier.fillMaxWidth().height(7.dp).clip(RoundedCornerShape(99.dp)))
    }
}
