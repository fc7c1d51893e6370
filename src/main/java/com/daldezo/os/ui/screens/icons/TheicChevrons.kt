package com.daldezo.os.ui.screens.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.ui.graphics.vector.ImageVector

val TheicChevronLeft: ImageVector get() = Icons.Filled.ChevronLeft
val TheicChevronRight: ImageVector get() = Icons.Filled.ChevronRight
