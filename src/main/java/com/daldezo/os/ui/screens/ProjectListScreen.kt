package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.db.ProjectEntity

/** 프로젝트 목록: 묶음별 개수, 그리고 현장 카드. 카드를 누르면 그 현장을 연다. */
@Composable
fun ProjectListScreen(projects: List<ProjectEntity>, syncing: Boolean, onSelect: (String) -> Unit) {
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            Spacer(Modifier.height(8.dp))
            StatStrip(ProjectBucket.entries.map { b -> KpiCell(b.label, projects.count { bucketOf(it) == b }.toString(), "곳") })
            Spacer(Modifier.height(6.dp))
        }
        if (projects.isEmpty()) item { EmptyRow(if (syncing) "불러오는 중…" else "프로젝트가 없습니다") }
        items(projects, key = { it.id }) { p -> ProjectRow(p) { onSelect(p.id) } }
        item { Spacer(Modifier.height(24.dp)) }
    }
}
