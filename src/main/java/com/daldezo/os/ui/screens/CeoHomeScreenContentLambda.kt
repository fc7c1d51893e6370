/*
 * Bundles the values the CEO home list needs into one object. When it is invoked with a
 * LazyListScope, it passes them and that scope to ceoHomeScreenContent.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.ProjectOverview
import com.daldezo.os.data.TeamUser
import com.daldezo.os.ui.components.AiInsight

/**
 * Because it implements (LazyListScope) -> Unit, an instance can be passed wherever such a
 * list-content function is expected.
 */
class CeoHomeScreenContentLambda(
    private val today: List<DashSchedule>,
    private val revenue: Long,
    private val onOpenDetail: (CeoDetail) -> Unit,
    private val active: Int,
    private val overview: ProjectOverview,
    private val receivableTotal: Long,
    private val pendingTotal: Int,
    private val insights: List<AiInsight>,
    private val onNavigate: (String) -> Unit,
    private val attended: Int,
    private val staff: List<TeamUser>,
    private val deployed: Int,
    private val notWritten: Int,
    private val syncing: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Arguments are passed by position in constructor order with the scope last, so both lists
        // must change together.
        ceoHomeScreenContent(
            today,
            revenue,
            onOpenDetail,
            active,
            overview,
            receivableTotal,
            pendingTotal,
            insights,
            onNavigate,
            attended,
            staff,
            deployed,
            notWritten,
            syncing,
            scope
        )
    }
}
