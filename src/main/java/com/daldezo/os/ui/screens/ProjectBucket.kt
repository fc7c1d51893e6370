/*
 * Status groups a project can fall into, each with its display label.
 */
package com.daldezo.os.ui.screens

internal enum class ProjectBucket(val label: String) { ONGOING("진행중"), DELAYED("지연"), NEAR_DONE("준공임박"), DONE("완료") }
