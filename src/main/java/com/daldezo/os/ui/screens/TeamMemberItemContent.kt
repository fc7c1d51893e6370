/*
 * Shows one team member's details as a card inside a lazy list item: the member's fields become
 * label and value text pairs, which are rendered through TeamRowsCardContent inside IntmCard.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.TeamUser
import com.daldezo.os.ui.components.IntmCard

/**
 * 팀원 상세 화면 LazyColumn item 콘텐츠 - 멤버 정보 카드
 */
private class TeamMemberItemContent(private val member: TeamUser) {
    @Composable
    fun LazyItemScope.Content() {
        // Pairs are built in this fixed order; a missing phone number shows a placeholder instead
        // of null.
        val rows = listOf(
            "역할" to roleLabel(member.role),
            "연락처" to (member.phone ?: "미등록"),
            "마지막 접속" to lastSeen(member.lastLoginAt),
            "계정 상태" to if (member.isActive) "활성" else "비활성"
        )
        IntmCard(
            content = { with(TeamRowsCardContent(rows)) { invoke() } },
        )
        // Leaves 24dp of empty space below the card within this item.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
