/*
 * Binds one user to the open-member callback as a no-argument action.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.TeamUser

internal fun OpenMemberAction(onOpenMember: (TeamUser) -> Unit, user: TeamUser): () -> Unit = {
            onOpenMember(user)
        }
