/*
 * Wraps content in MaterialTheme with a light or dark color scheme built from the palette, three
 * rounded-corner sizes and Material's default typography. The darkTheme flag picks the scheme and
 * defaults to the system setting, while shapes and typography stay the same in both modes.
 */
package com.daldezo.os.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Slots not set here keep lightColorScheme's defaults, and text on primary uses the near-white
 * Canvas.
 */
private val LightColors: ColorScheme = lightColorScheme(
  primary = Primary600,
  onPrimary = Canvas,
  primaryContainer = Primary50,
  onPrimaryContainer = Primary700,
  background = Canvas,
  onBackground = Ink,
  surface = Canvas,
  onSurface = Ink,
  surfaceVariant = Surface2,
  onSurfaceVariant = Muted,
  error = Danger,
  outline = Hairline,
)

/**
 * Leaves onPrimaryContainer, surfaceVariant and outline at darkColorScheme's defaults, and gives
 * primaryContainer a literal color instead of a palette constant.
 */
private val DarkColors: ColorScheme = darkColorScheme(
  primary = Primary500,
  onPrimary = CanvasDark,
  primaryContainer = Color(0xFF1A2540),
  background = CanvasDark,
  onBackground = InkDark,
  surface = SurfaceDark,
  onSurface = InkDark,
  onSurfaceVariant = BodyDark,
  error = Danger,
)

// 3단 라운드(6/10/14).
private val IntmShapes = Shapes(
  small = RoundedCornerShape(6.dp),
  medium = RoundedCornerShape(10.dp),
  large = RoundedCornerShape(14.dp),
)

// 머티리얼 기본 글자 체계.
private val IntmTypography = Typography()

@Composable
fun IntmOsTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
  MaterialTheme(
    colorScheme = if (darkTheme) DarkColors else LightColors,
    shapes = IntmShapes,
    typography = IntmTypography,
    content = content,
  )
}
