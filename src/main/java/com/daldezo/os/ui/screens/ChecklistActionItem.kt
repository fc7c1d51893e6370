/*
 * Draws the checklist footer as one lazy-list item: a 14dp gap, an icon-and-text hint row coloured
 * from the passed ColorScheme, a full-width 52dp rounded button, and a 24dp closing gap. The class
 * holds no state of its own. Its only behaviour is the button forwarding clicks to the onGoWorkLog
 * callback given at construction. Each recomposition rebuilds the same layout from the two
 * constructor values.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Footer of the checklist list: hint row and the button leading to the work log.
internal class ChecklistActionItem(
    private val onGoWorkLog: () -> Unit,
    private val cs: ColorScheme,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(14.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and rely on the hint text beside it.
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = cs.primary
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = "완료하면 작업일지에 자동 반영됩니다",
                color = cs.onSurfaceVariant,
                fontSize = 11.5.sp
            )
        }
        Spacer(Modifier.height(13.dp))
        // No guard or debounce is applied, so every tap calls onGoWorkLog again. The label lives
        // in ChecklistGoWorkLogLabel so its text style stays separate from the button's sizing.
        Button(
            onClick = onGoWorkLog,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(12.dp)
        ) {
            ChecklistGoWorkLogLabel()
        }
        // The 24dp gap is emitted last, so it pads the end of this item below the button.
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun ChecklistGoWorkLogLabel() {
    Text("작업일지 작성하러 가기", fontWeight = FontWeight.Bold, fontSize = 15.sp)
}
