/*
 * Maps each of three team-member states to a display label plus dot, ring and text colors taken
 * from the theme palette.
 */
package com.daldezo.os.ui.screens

import androidx.compose.ui.graphics.Color
import com.daldezo.os.ui.theme.Muted
import com.daldezo.os.ui.theme.MutedSoft
import com.daldezo.os.ui.theme.Success
import com.daldezo.os.ui.theme.Success50
import com.daldezo.os.ui.theme.SuccessFg
import com.daldezo.os.ui.theme.Surface2
import com.daldezo.os.ui.theme.Warn
import com.daldezo.os.ui.theme.Warn50
import com.daldezo.os.ui.theme.WarnFg

/** 팀원 상태 — 표시 문구와 점·테두리·글자 색. */
enum class TeamStatus(val label: String, val dot: Color, val ring: Color, val fg: Color) {
  ONSITE("현장 작업중", Success, Success50, SuccessFg),
  MOVING("이동중", Warn, Warn50, WarnFg),
  /**
   * ABSENT takes neutral grays rather than a semantic color trio.
   */
  ABSENT("미출근", MutedSoft, Surface2, Muted),
}
