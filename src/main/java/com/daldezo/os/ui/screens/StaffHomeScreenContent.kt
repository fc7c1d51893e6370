/*
 * Renders the staff home hero: a bold greeting line built from name, a second line combining the
 * schedule count with either the first title or a fallback, and a row of two buttons. The button
 * row appears only while ctaDismissed is false. The caller owns that MutableState, and this
 * composable reads it and writes it. The filled button only forwards a key to onQuick, while the
 * outlined button sets the state to true and removes the row.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.ui.theme.body
import com.daldezo.os.ui.theme.primary100
import com.daldezo.os.ui.theme.primary500
import com.daldezo.os.ui.theme.primary700
import com.daldezo.os.ui.theme.primary800

// Greeting with today's mission count, plus dismissable quick-action buttons.
@Composable
internal fun StaffHomeCtaHero(name: String,
    todays: List<ProcessSchedule>,
    firstTitle: String?,
    ctaDismissed: MutableState<Boolean>,
    onQuick: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "$name\ub2d8, \uc88b\uc740 \uc544\uce68\uc774\uc5d0\uc694!",
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold,
            color = primary800,
        )
        // A null firstTitle selects the fixed fallback suffix. Any non-null value is appended
        // after a middle dot, so firstTitle "Pour" yields a suffix ending in " Pour".
        val firstSuffix = firstTitle?.let { " \u00b7 \uccab \uc77c\uc815 $it" } ?: " \u00b7 \uc624\ub298 \uc608\uc815\ub41c \uc77c\uc815\uc774 \uc5c6\uc5b4\uc694"
        // The count is todays.size as it stands. For example, 3 schedules with a title give the
        // number 3, then the count label, then the title suffix.
        Text(
            "\uc624\ub298 \ubbf8\uc158 " + todays.size + "\uac1c" + firstSuffix,
            fontSize = 12.5.sp,
            color = body,
            modifier = Modifier.padding(top = 3.dp),
        )
        // Reading ctaDismissed.value here makes the hero recompose when the state changes. Nothing
        // in this file sets it back to false, so the row stays hidden for as long as the caller
        // keeps the same state.
        if (!ctaDismissed.value) {
            Row(
                modifier = Modifier.padding(top = 11.dp),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons share the same shape, padding and 34.dp height so they line up in
                // the row. This button leaves the row visible.
                Button(
                    onClick = {
                        onQuick("일정")
                    },
                    shape = RoundedCornerShape(9.dp),
                    contentPadding = PaddingValues(horizontal = 13.dp, vertical = 6.dp),
                    modifier = Modifier.height(34.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primary500,
                    ),
                ) {
                    Text(
                        "📅 \uc77c\uc815 \uc870\uc815",
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // This click is the only write to ctaDismissed in this file. Setting it to true
                // drops the whole Row, including this button, on the next recomposition.
                OutlinedButton(
                    onClick = {
                        ctaDismissed.value = true
                    },
                    shape = RoundedCornerShape(9.dp),
                    contentPadding = PaddingValues(horizontal = 13.dp, vertical = 6.dp),
                    modifier = Modifier.height(34.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = primary700,
                    ),
                    border = BorderStroke(1.dp, primary100),
                ) {
                    Text(
                        "\uac00",
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
