/*
 * Lambda that ignores its argument and always returns null.
 */
package com.daldezo.os.ui.screens

internal val TodaySchedulesNullContentType: (Any?) -> Any? = { null }
