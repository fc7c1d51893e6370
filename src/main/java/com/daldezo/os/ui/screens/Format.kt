/*
 * Formatting helpers for screen text: money in Korean units, role names, short dates and times,
 * and Seoul-time conversions. Picked dates are handled as UTC-midnight millis.
 * todayKstDateMillisUtc produces that form, and pickedDateLabel and isoKstFromMillisAndTime read
 * its UTC calendar date back.
 */
package com.daldezo.os.ui.screens

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * At or above 100,000,000 it shows 억 with one decimal, and at or above 10,000 a truncated 만. So
 * 150,000,000 gives 1.5억 and 25,000 gives 2만, while smaller values, negatives included, print raw.
 */
internal fun fmtMoney(won: Long): String = when {
    won >= 100_000_000 -> "%.1f억".format(won / 100_000_000.0)
    won >= 10_000 -> "${won / 10_000}만"
    else -> won.toString()
}

internal fun roleLabel(role: String?): String = when (role?.uppercase()) {
    "SYSTEM_ADMIN"     -> "시스템 관리자"
    "COMPANY_ADMIN"    -> "회사 관리자"
    "COMPANY_MANAGER"  -> "매니저"
    "COMPANY_EMPLOYEE" -> "직원"
    else               -> role ?: "-"
}

/**
 * Takes MM/dd from fixed positions of a yyyy-MM-dd prefix without validating it.
 */
internal fun shortDate(iso: String?): String {
    if (iso.isNullOrBlank() || iso.length < 10) return "-"
    val m = iso.substring(5, 7)
    val d = iso.substring(8, 10)
    return "$m/$d"
}

internal fun shortTime(iso: String?): String {
    if (iso.isNullOrBlank() || iso.length < 16 || iso[10] != 'T') return ""
    return runCatching {
        // Anything after the seconds, such as an offset, is dropped and the time is read as UTC,
        // then shown in Seoul time: T03:30 pads to 03:30:00 and prints 12:30. If parsing fails,
        // the raw HH:mm is returned.
        val s = if (iso.length >= 19) iso.substring(0, 19) else iso.substring(0, 16) + ":00"
        val inFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val outFmt = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("Asia/Seoul") }
        outFmt.format(inFmt.parse(s)!!)
    }.getOrDefault(iso.substring(11, 16))
}

/**
 * Keeps only the UTC calendar date of the millis and sets the given hour and minute in Seoul time,
 * so hour 9, minute 5 ends in T09:05:00+09:00.
 */
internal fun isoKstFromMillisAndTime(dateMillisUtc: Long, hour: Int, minute: Int): String {
    val utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = dateMillisUtc }
    val kstCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
        clear()
        set(utcCal.get(Calendar.YEAR), utcCal.get(Calendar.MONTH), utcCal.get(Calendar.DAY_OF_MONTH), hour, minute, 0)
    }
    val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }
    return fmt.format(kstCal.time)
}

internal fun todayKstDateMillisUtc(): Long {
    val now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
    val utcMidnight = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    }
    return utcMidnight.timeInMillis
}

internal fun pickedDateLabel(dateMillisUtc: Long?) = if (dateMillisUtc == null) "날짜 선택" else {
    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = dateMillisUtc }
    "%d/%d".format(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
}

internal fun todayString(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

internal fun todayKorean(): String = SimpleDateFormat("M월 d일 EEEE", Locale.KOREAN).format(Date())
