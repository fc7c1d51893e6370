/*
 * Places a project summary card 14 dp below the previous item. The card is filled from the lead
 * detail, and a tap sets assignOpen to true.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.LeadDetail
import com.daldezo.os.data.TeamUser

internal class ProjectCardContent(
    private val c: LeadDetail?,
    private val managerName: String?,
    private val projectId: String?,
    private val staff: List<TeamUser>,
    private val assignOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(Modifier.height(14.dp))
        // When c is null, the name, status and amount all pass as null. The fifth argument is true
        // only when projectId is non-null and staff has at least one member.
        ProjectCard(
            c?.projectName,
            c?.projectStatus,
            c?.contractAmount,
            managerName,
            projectId != null && staff.isNotEmpty(),
        ) { assignOpen.value = true }
    }
}
