package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.daldezo.os.data.ProjectOverview

/**
 * Holds every value the home list needs, so the list content can be passed as one LazyListScope
 * lambda.
 */
class CeoHomeScreenContentLambda(
    private val projects: List<*>,
    private val budget: Long,
    private val onProjectClick: Function1<*, *>,
    private val projectCount: Int,
    private val overview: ProjectOverview,
    private val total: Long,
    private val pending: Int,
    private val staff: List<*>,
    private val onStaffClick: Function1<*, *>,
    private val staffCount: Int,
    private val alerts: List<*>,
    private val alertCount: Int,
    private val tab: Int,
    private val syncing: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Argument order must match ceoHomeScreenContent. Several arguments share a type (Long,
        // Int), so a swap would still compile.
        ceoHomeScreenContent(
            projects,
            budget,
            onProjectClick,
            projectCount,
            overview,
            total,
            pending,
            staff,
            onStaffClick,
            staffCount,
            alerts,
            alertCount,
            tab,
            syncing,
            scope
        )
    }
}
