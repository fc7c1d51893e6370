/*
 * Draws one timeline row for the activity at a lazy-list index. The row has a colored dot chosen
 * by activity type, then a column holding the title with an optional status chip, an optional
 * description, and a date-and-author footer. The item is looked up by position, so the index must
 * come from the same list this class was built with.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.Activity

class MemoTabItemContent(private val items: List<Activity>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is out of range for items.
        val activity = items[index]
        Row(
            Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Milestones get tertiary and updates get primary; any other type, including null,
            // falls back to primary at 55% alpha.
            val dot = when (activity.type) {
                "milestone" -> MaterialTheme.colorScheme.tertiary
                "update" -> MaterialTheme.colorScheme.primary
                else -> MaterialTheme.colorScheme.primary.copy(alpha = 0.55f)
            }
            // The 5dp top padding lowers the 10dp dot from the Top-aligned row edge toward the
            // title line.
            Box(
                Modifier.padding(top = 5.dp).size(10.dp).clip(CircleShape).background(dot)
            )
            // weight(1f) gives the text column all the width left after the dot.
            Column(
                Modifier.weight(1f).padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the title fill the space before the chip and cut off at one
                    // line; a null title shows "-".
                    Text(
                        activity.title ?: "-",
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        maxLines = 1,
                        modifier = Modifier.weight(1f)
                    )
                    val st = activity.status
                    // A null or blank status shows no chip at all.
                    if (!st.isNullOrBlank()) StatusChip(st)
                }
                val desc = activity.description
                // Blank descriptions are skipped along with their spacer, so no empty gap is left.
                if (!desc.isNullOrBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        desc,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        maxLines = 2
                    )
                }
                Spacer(Modifier.height(3.dp))
                // shortDate's "-" result counts as no date and is dropped, as is a null author.
                // For example, only an author of "Kim" gives "Kim", and a missing date and author
                // give an empty line.
                Text(
                    listOfNotNull(
                        shortDate(activity.createdAt).let { d -> if (d == "-") null else d },
                        activity.createdBy
                    ).joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp
                )
            }
        }
    }
}
