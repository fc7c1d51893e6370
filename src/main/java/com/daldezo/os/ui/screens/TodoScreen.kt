package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldezo.os.data.CreateTodoRequest
import com.daldezo.os.data.Todo
import com.daldezo.os.data.TodoComment

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** 할 일 목록 화면. */
@Composable
fun TodoScreen(
    todos: List<Todo>,
    loading: Boolean,
    result: String?,
    comments: List<TodoComment>,
    onRefresh: () -> Unit,
    onToggle: (Todo) -> Unit,
    onCreate: (CreateTodoRequest) -> Unit,
    onOpenThread: (String) -> Unit,
    onPostComment: (String, String) -> Unit,
    onClearResult: () -> Unit,
) {
    val pal = MaterialTheme.colorScheme
    // Remembered so the same snackbar host survives recomposition; the `result` effect below shows
    // messages through it.
    val snack = remember { SnackbarHostState() }
    var opened by remember { mutableStateOf<Todo?>(null) }
    var showAdd by remember { mutableStateOf(false) }

    // Keyed on `Unit`, so the refresh runs once when the screen enters composition, not on every
    // recomposition. Both effects sit above the early return, so they stay composed while a thread
    // is open and going back does not refetch.
    LaunchedEffect(Unit) { onRefresh() }
    // Restarts whenever `result` changes. `showSnackbar` suspends until the snackbar goes away,
    // and only then is `onClearResult` called, so that the caller can reset the message to null
    // and the same text can be shown again later. A new result that arrives mid-display cancels
    // the old effect and starts over.
    LaunchedEffect(result) {
        if (result != null) {
            snack.showSnackbar(result)
            onClearResult()
        }
    }

    // 스레드(코멘트) 상세 화면 — 할 일을 열었을 때
    opened?.let { p ->
        TodoThread(
            todo = p,
            comments = comments,
            onBack = { opened = null },
            onPostComment = { body -> onPostComment(p.id, body) },
        )
        // Returning early skips the list `Scaffold` entirely, so the thread is a full-screen
        // replacement rather than an overlay.
        return
    }

    // The dialog is composed next to the list. A successful create sends the request and hides the
    // dialog in one step. When the dialog leaves composition, its typed title and chosen priority
    // are discarded.
    if (showAdd) {
        TodoAddDialog(
            onDismiss = { showAdd = false },
            onCreate = { req -> onCreate(req); showAdd = false },
        )
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snack) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showAdd = true },
                containerColor = pal.primary,
            ) {
                Icon(
                    Icons.Filled.Add,
                    contentDescription = "할 일 추가",
                    tint = pal.onPrimary,
                    modifier = Modifier.size(22.dp),
                )
            }
        },
        containerColor = pal.background,
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            Text(
                "할 일 " + todos.count { !it.isCompleted && it.status != "completed" },
                color = pal.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 20.dp, top = 14.dp, bottom = 8.dp),
            )

            // The loading text only appears when the list is empty. A non-empty list stays visible
            // during a refresh.
            if (todos.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        if (loading) "불러오는 중…" else "할 일이 없습니다",
                        color = pal.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                }
            } else {
                LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                    items(todos, key = { it.id }) { t ->
                        TodoRow(
                            todo = t,
                            onToggle = { onToggle(t) },
                            onClick = { opened = t; onOpenThread(t.id) },
                        )
                    }
                    // 앱 정보 · 현재 버전
                    item {
                        Column(
                            Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // If the version name starts with "r" it is shown as is. Otherwise it
                            // is shown as "v<name> (r<code>)". Example: name "1.4" with code 12
                            // gives "업무 · v1.4 (r12)".
                            val ver = com.daldezo.os.BuildConfig.VERSION_NAME
                            Text(
                                "업무 · " + if (ver.startsWith("r")) ver
                                            else "v$ver (r${com.daldezo.os.BuildConfig.VERSION_CODE})",
                                color = pal.onSurfaceVariant,
                                fontSize = 11.sp,
                            )
                            Text(
                                "새 버전은 운영자가 올립니다 · 설치 앱은 정기 빌드 반영",
                                color = pal.onSurfaceVariant,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TodoRow(todo: Todo, onToggle: () -> Unit, onClick: () -> Unit) {
    val pal = MaterialTheme.colorScheme
    val done = todo.isCompleted || todo.status == "completed"
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = pal.surface,
        border = BorderStroke(1.dp, pal.outlineVariant),
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp).clickable(onClick = onClick),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onToggle, modifier = Modifier.size(36.dp)) {
                Icon(
                    if (done) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                    contentDescription = if (done) "완료 해제" else "완료",
                    tint = if (done) pal.primary else pal.outline,
                    modifier = Modifier.size(20.dp),
                )
            }
            Column(Modifier.weight(1f).padding(start = 6.dp)) {
                Text(
                    todo.title,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = if (done) pal.onSurfaceVariant else pal.onSurface,
                    textDecoration = if (done) TextDecoration.LineThrough else null,
                    maxLines = 2,
                )
                // Builds the subtitle from whichever parts are non-null, joined with " · ". A
                // comment count of 0 is dropped. Example: project "Alpha", due the next day and 3
                // comments give "Alpha · 내일 마감 · 💬 3".
                val sub = listOfNotNull(
                    todo.projectName,
                    todoDueLabel(todo.dueDate),
                    if (todo.commentCount > 0) "💬 ${todo.commentCount}" else null,
                ).joinToString(" · ")
                // When every part is null the joined string is empty, so both the spacer and the
                // subtitle are skipped.
                if (sub.isNotEmpty()) {
                    Spacer(Modifier.height(3.dp))
                    Text(sub, fontSize = 11.5.sp, color = pal.onSurfaceVariant, maxLines = 1)
                }
            }
            PriorityDot(todo.priority)
        }
    }
}

@Composable
private fun PriorityDot(priority: Int) {
    val pal = MaterialTheme.colorScheme
    // 1 낮음 · 2 보통 · 3 높음
    val c = when (priority) {
        3 -> pal.error
        2 -> pal.tertiary
        else -> pal.outline
    }
    Box(Modifier.size(8.dp).clip(CircleShape).background(c))
}

/** 할 일 스레드(코멘트) 상세. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TodoThread(
    todo: Todo,
    comments: List<TodoComment>,
    onBack: () -> Unit,
    onPostComment: (String) -> Unit,
) {
    val pal = MaterialTheme.colorScheme
    var input by remember { mutableStateOf("") }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            todo.title,
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        todo.projectName?.let {
                            Text(it, fontSize = 11.sp, color = pal.onSurfaceVariant)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "뒤로")
                    }
                },
            )
        },
        bottomBar = {
            Surface(shadowElevation = 8.dp, color = pal.surface) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedTextField(
                        value = input,
                        onValueChange = { input = it },
                        placeholder = { Text("코멘트 입력…") },
                        singleLine = false,
                        maxLines = 4,
                        modifier = Modifier.weight(1f),
                    )
                    // Both `enabled` and the check inside `onClick` require non-blank input. The
                    // trimmed text is sent, and the field is cleared right away without waiting
                    // for the caller. The new comment appears only when the caller's `comments`
                    // list changes.
                    IconButton(
                        onClick = {
                            if (input.isNotBlank()) {
                                onPostComment(input.trim())
                                input = ""
                            }
                        },
                        enabled = input.isNotBlank(),
                    ) {
                        Icon(
                            Icons.Filled.Send,
                            contentDescription = "전송",
                            tint = if (input.isNotBlank()) pal.primary else pal.outline,
                        )
                    }
                }
            }
        },
        containerColor = pal.background,
    ) { pad ->
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp),
        ) {
            item {
                Text(
                    "댓글 " + comments.size,
                    color = pal.onSurfaceVariant,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(vertical = 10.dp),
                )
            }
            if (comments.isEmpty()) {
                item {
                    Text(
                        "아직 댓글이 없어요. 첫 코멘트를 남겨보세요.",
                        color = pal.onSurfaceVariant,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(vertical = 24.dp),
                    )
                }
            }
            // Keyed by comment id, so comment ids must be unique within the list.
            items(comments, key = { it.id }) { c -> CommentBubble(c) }
            // 앱 정보 · 현재 버전 (스크롤 끝)
            item {
                // Unlike the list footer, this always uses the "<name> (r<code>)" form with no "v"
                // and no check for an "r" prefix. Example: name "1.4" with code 12 gives "업무 · 1.4
                // (r12)".
                Text(
                    "업무 · " + com.daldezo.os.BuildConfig.VERSION_NAME +
                        " (r" + com.daldezo.os.BuildConfig.VERSION_CODE + ")",
                    color = pal.onSurfaceVariant,
                    fontSize = 11.sp,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
private fun CommentBubble(c: TodoComment) {
    val pal = MaterialTheme.colorScheme
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = pal.surface,
        border = BorderStroke(1.dp, pal.outlineVariant),
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null author falls back to the generic "작성자" label. Weight 1 pushes the
                // timestamp to the right edge.
                Text(
                    c.authorName ?: "작성자",
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.Bold,
                    color = pal.primary,
                    modifier = Modifier.weight(1f),
                )
                // An empty string is shown when the timestamp is missing or too short, leaving
                // only the author.
                Text(todoCommentTime(c.createdAt), fontSize = 11.sp, color = pal.onSurfaceVariant)
            }
            Spacer(Modifier.height(5.dp))
            Text(c.content, fontSize = 13.5.sp, color = pal.onSurface)
        }
    }
}

@Composable
private fun TodoAddDialog(onDismiss: () -> Unit, onCreate: (CreateTodoRequest) -> Unit) {
    var title by remember { mutableStateOf("") }
    // Priority starts at 2, the middle value of the 1–3 scale used by `PriorityDot`.
    var priority by remember { mutableStateOf(2) }
    val pal = MaterialTheme.colorScheme
    // The dialog never closes itself on confirm. The confirm button builds a `CreateTodoRequest`
    // from the trimmed title and the chosen priority, and the caller's `onCreate` is what hides
    // it. Dismissing only calls `onDismiss`.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("새 할 일") },
        text = {
            Column {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    placeholder = { Text("할 일을 입력하세요…") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(12.dp))
                Text("우선순위", fontSize = 12.sp, color = pal.onSurfaceVariant)
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Chips are listed from high to low. Exactly one is selected at a time,
                    // because each compares itself to the single `priority` value.
                    listOf(3 to "높음", 2 to "보통", 1 to "낮음").forEach { (v, l) ->
                        FilterChip(
                            selected = priority == v,
                            onClick = { priority = v },
                            label = {
                                Text(
                                    l,
                                    fontSize = 12.sp,
                                    maxLines = 1,
                                    softWrap = false,
                                    overflow = TextOverflow.Clip,
                                )
                            }, // 한 글자 세로 wrap 차단
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { if (title.isNotBlank()) onCreate(CreateTodoRequest(title.trim(), priority)) },
                enabled = title.isNotBlank(),
            ) { Text("추가") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("취소") } },
    )
}

// ── 포맷 유틸 ───────────────────────────────────────────────────────────────

private fun todoDueLabel(due: String?): String? {
    // Needs at least the first 10 characters, which are parsed as an ISO date (year-month-day).
    // Any trailing time part is ignored.
    if (due == null || due.length < 10) return null
    // Unparseable input gives null instead of throwing, so the row simply has no due label.
    val d = runCatching { LocalDate.parse(due.substring(0, 10)) }.getOrNull() ?: return null
    // Counts whole days from today's date on the device clock to the due date. A negative count
    // means overdue.
    val days = ChronoUnit.DAYS.between(LocalDate.now(), d)
    // Example: due 3 days ago gives "3일 지연", due today "오늘 마감", tomorrow "내일 마감", and 5 days ahead
    // "5일 남음". Beyond 7 days the label is the month and day numbers joined by a dot, with no year
    // or zero padding.
    return when {
        days < 0 -> "${-days}일 지연"
        days == 0L -> "오늘 마감"
        days == 1L -> "내일 마감"
        // This branch covers 2 to 7 days, since 0 and 1 are handled above and negative counts
        // earlier.
        days <= 7 -> "$days" + "일 남음"
        else -> "${d.monthValue}.${d.dayOfMonth}"
    }
}

/**
 * Works on the raw string with no parsing or time-zone conversion, so it shows the clock time
 * written in the string.
 */
private fun todoCommentTime(iso: String?): String {
    if (iso == null || iso.length < 10) return ""
    // Characters 5–9 hold the month and day. Replacing the dash gives "MM/DD".
    val day = iso.substring(5, 10).replace("-", "/")
    // The time is appended only when position 10 is 'T' and the string is long enough to hold
    // "HH:MM". Example: "YYYY-MM-DDTHH:MM:SS" becomes "MM/DD HH:MM", while a date-only string
    // becomes "MM/DD".
    val time = if (iso.length >= 16 && iso[10] == 'T') " " + iso.substring(11, 16) else ""
    return day + time
}
