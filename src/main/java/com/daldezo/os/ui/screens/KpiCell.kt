/*
 * Holds one KPI tile: label, value, optional unit, delta with its direction, colour and click
 * action.
 */
package com.daldezo.os.ui.screens

import androidx.compose.ui.graphics.Color

internal data class KpiCell(val label: String, val value: String, val unit: String? = "", val delta: String? = null, val deltaUp: Boolean = true, val valueColor: Color? = null, val onClick: (() -> Unit)? = null)
