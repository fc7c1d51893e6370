/*
 * Declares fixed ARGB color constants: a primary scale, neutrals for canvas, surfaces, hairlines
 * and text, semantic colors each paired with a light 50 tint and a darker Fg shade, and a few
 * dark-mode counterparts. Theme.kt builds its Material color schemes from these, and TeamStatus
 * takes its state colors from the Success and Warn trios and the neutrals.
 */
package com.daldezo.os.ui.theme

import androidx.compose.ui.graphics.Color

// ── Primary
val Primary50  = Color(0xFFE5F7FA); val Primary100 = Color(0xFFC7EDF4)
val Primary300 = Color(0xFF5CC8DA)
val Primary500 = Color(0xFF00B3CE)
/**
 * Primary600 is the light scheme's primary, while the dark scheme uses Primary500.
 */
val Primary600 = Color(0xFF008FAC); val Primary700 = Color(0xFF00708A); val Primary800 = Color(0xFF004F66)
// 칩 글자색
val PChipFg = Primary700

// ── 뉴트럴
val Canvas      = Color(0xFFFCFEFF); val Surface = Color(0xFFF6FAFB); val Surface2 = Color(0xFFEEF4F6)
val Hairline    = Color(0xFFDBE5E9); val HairlineSoft = Color(0xFFE9F0F2); val HairlineStrong = Color(0xFFC4D4DB)
val Board       = Color(0xFFE4EEF1)
val Ink         = Color(0xFF1A1F2A); val Body = Color(0xFF3C4350); val Muted = Color(0xFF6B7280); val MutedSoft = Color(0xFF9AA3AE)

// ── 시맨틱 + 칩 쌍
val Success     = Color(0xFF0F9D63); val Success50 = Color(0xFFE5F6EE); val SuccessFg = Color(0xFF0F7B4E)
/**
 * Of this trio, only Danger itself feeds the schemes in Theme.kt.
 */
val Danger      = Color(0xFFE0413D);  val Danger50  = Color(0xFFFCEAE9); val DangerFg  = Color(0xFFC2342F)
val Warn        = Color(0xFFC9810A);  val Warn50    = Color(0xFFFBF1DD); val WarnFg    = Color(0xFF8A5A09)
val Violet      = Color(0xFF7C5CFF);  val Violet50  = Color(0xFFEDEBFD); val VioletFg  = Color(0xFF5B43C9)

// ── 다크 팔레트
val CanvasDark  = Color(0xFF14181C); val SurfaceDark = Color(0xFF1B2126); val InkDark = Color(0xFFF1F4F5); val BodyDark = Color(0xFFC4CDD3)
