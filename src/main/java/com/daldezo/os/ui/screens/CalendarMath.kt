package com.daldezo.os.ui.screens

import java.time.LocalDate
import kotlin.ranges.coerceIn

internal object CalendarMath {
    /** 일요일 시작(`dayOfWeek % 7`) 시프트. 오름차순 일요일 → 토요일. */
    fun startSunday(today: LocalDate, earliest: LocalDate): LocalDate {
        // A today before earliest is lifted to earliest first.
        val anchor = if (today < earliest) earliest else today
        // Sunday's value 7 becomes 0, so a Wednesday (3) steps back three days to its Sunday.
        return anchor.minusDays((anchor.dayOfWeek.value % 7).toLong())
    }

    fun windowDays(weeks: Int): Int = weeks * 7

    /** 마지막 셀 = startSunday + weeks*7 - 1 (항상 토요일 셀로 끝난다). */
    fun endDay(startSunday: LocalDate, weeks: Int): LocalDate =
        startSunday.plusDays((weeks * 7 - 1).toLong())

    /**
     * 주(weekStart = 일요일) 안에서 [s,e] 구간이 차지하는 (startCol, colSpan).
     * 겹치지 않으면 null. 구간은 주 범위로 클램프하며,
     * span은 절대 0이 되지 않아 막대가 항상 칠해진다.
     */
    fun weekSpan(s: LocalDate, e: LocalDate, weekStart: LocalDate): Pair<Int, Int>? {
        val weekEnd = weekStart.plusDays(6)
        val eFix = if (e < s) s else e      // end < start → 단일일 폴백
        if (eFix < weekStart || s > weekEnd) return null
        val cs = if (s < weekStart) weekStart else s
        val ce = if (eFix > weekEnd) weekEnd else eFix
        val startCol = (cs.toEpochDay() - weekStart.toEpochDay()).toInt().coerceIn(0, 6)
        // A range from Thursday (col 4) running past Saturday gives colSpan 3, ending on the
        // Saturday cell.
        val colSpan = (ce.toEpochDay() - cs.toEpochDay() + 1).toInt()
            .coerceIn(1, 7 - startCol)
        return startCol to colSpan
    }
}
