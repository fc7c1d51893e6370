package com.daldezo.os.ui.screens

import com.daldezo.os.data.Location
import com.daldezo.os.data.ProcessSchedule

/** 공간 목록 범위 함수 — 오늘 진행 중인 공정의 공간으로 거른다. */
object WorkLogSpaceFilter {
  /** 오늘(today, YYYY-MM-DD) 날짜가 [start, due] 사이인 공정의 locationNames(콤마×trim) 합집합. */
  fun activeSpaceNames(gantt: List<ProcessSchedule>, today: String): Set<String> =
    gantt.filter { s ->
      val start = (s.startDate ?: "").take(10)
      // take(10) keeps only the YYYY-MM-DD part, so plain string comparison orders by date; a
      // schedule missing either date is skipped.
      val due = (s.dueDate ?: "").take(10)
      start.isNotEmpty() && due.isNotEmpty() && start <= today && today <= due
    }.flatMap { (it.locationNames ?: "").split(",").map { n -> n.trim() } }
      .filter { it.isNotEmpty() }.toSet()

  /** 오늘 진행 공간이 있으면 그 목록, 없으면 전체. */
  fun visibleSpaces(locations: List<Location>, gantt: List<ProcessSchedule>, today: String): List<Location> {
    val active = activeSpaceNames(gantt, today)
    // A schedule naming "전체" shows every location.
    if (active.isEmpty() || "전체" in active) return locations
    val f = locations.filter { it.name in active }
    // If no location name matches, fall back to the full list instead of showing nothing.
    return if (f.isNotEmpty()) f else locations
  }
}
