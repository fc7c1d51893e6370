package com.daldezo.os.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

// AI Insights Section
data class AiInsight(
    val icon: ImageVector,
    val text: String
)
