/*
 * Draws a static full-screen dark splash with a centered brand mark, a two-color wordmark, a
 * two-line tagline, four tag pills and a spinner, stacked top to bottom in one column. It takes no
 * parameters and holds no state, so it never leaves the screen by itself; whatever calls it must
 * swap it out.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.CanvasDark
import com.daldezo.os.ui.theme.primary500
import com.daldezo.os.ui.theme.primary700

@Composable
fun SplashScreen() {
    // 다크(#14181C) 배경
    Box(
        modifier = Modifier.fillMaxSize().background(CanvasDark),
        contentAlignment = Alignment.Center
    ) {
        // The outer Box centers this Column as a whole, so the group stays centered on any screen
        // height, and the Spacers below set the only gaps between items.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 브랜드 마크
            Box(
                modifier = Modifier
                    .size(78.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(brush = Brush.linearGradient(colors = listOf(primary500, primary700))),
                contentAlignment = Alignment.Center
            ) {
                // The letter is centered in the 78dp gradient tile, and the 22dp corner clip is
                // applied before the background so the gradient takes the rounded shape.
                Text(
                    "i",
                    color = Color.White,
                    fontSize = 42.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontStyle = FontStyle.Italic
                )
            }

            Spacer(Modifier.height(22.dp))

            // 브랜드 워드마크
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The trailing space inside this string is the only gap between the two words,
                // because the Row adds no spacing.
                Text(
                    "INTM ",
                    color = Color.White,
                    fontSize = 38.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Only this word gets the cyan accent, so the wordmark reads in two colors.
                Text(
                    "OS",
                    color = Color(0xFF2BD0E8),
                    fontSize = 38.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            // A tighter 10dp gap than the 22dp above keeps the tagline close to the wordmark.
            Spacer(Modifier.height(10.dp))

            // 카피
            Text(
                "상담부터 정산까지, 현장이 한 손에.",
                color = Color(0xE6FFFFFF),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // Both tagline lines are white with ARGB alpha, the first at E6 and the second at 99,
            // so the second line reads as dimmer.
            Spacer(Modifier.height(6.dp))
            Text(
                "인테리어 회사 운영체제",
                color = Color(0x99FFFFFF),
                fontSize = 12.sp
            )

            Spacer(Modifier.height(20.dp))

            // 태그 Pill 4개
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Four fixed labels, each drawn as one pill with 6dp between them.
                val tags = listOf("상담", "견적", "시공 현장", "정산")
                tags.forEach { tag ->
                    Surface(
                        shape = RoundedCornerShape(999.dp),
                        color = Color(0x1FFFFFFF)
                    ) {
                        // The padding sits inside the Surface, so the 999dp corner radius on the
                        // Surface rounds each pill fully at its ends.
                        Text(
                            text = tag,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                            color = Color(0xCCFFFFFF),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            Spacer(Modifier.height(30.dp))

            // Indeterminate spinner; it shows no real progress.
            CircularProgressIndicator(
                modifier = Modifier.size(26.dp),
                color = primary500,
                strokeWidth = 2.5.dp
            )
        }
    }
}
