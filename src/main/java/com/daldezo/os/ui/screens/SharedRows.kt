package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.Canvas
import com.daldezo.os.ui.theme.Danger
import com.daldezo.os.ui.theme.DangerFg
import com.daldezo.os.ui.theme.Hairline
import com.daldezo.os.ui.theme.HairlineSoft
import com.daldezo.os.ui.theme.Ink
import com.daldezo.os.ui.theme.Muted
import com.daldezo.os.ui.theme.MutedSoft
import com.daldezo.os.ui.theme.Success
import com.daldezo.os.ui.theme.SuccessFg
import com.daldezo.os.ui.theme.Surface2

/** 빈 목록·로딩 상태의 회색 한 줄. */
@Composable
internal fun EmptyRow(text: String) {
    Text(text, fontSize = 13.sp, color = Muted, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp))
}

/** 달력 아래 빈 날의 안내 문구. */
@Composable
internal fun EmptyHint(text: String) {
    Surface(Modifier.fillMaxWidth().padding(vertical = 8.dp), shape = RoundedCornerShape(12.dp), color = Surface2) {
        Text(text, fontSize = 12.sp, color = MutedSoft, textAlign = TextAlign.Center, modifier = Modifier.padding(16.dp))
    }
}

/** 행들을 담는 카드(행이 자체 여백을 가진다). */
@Composable
internal fun ListCard(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        shape = RoundedCornerShape(14.dp),
        color = Canvas,
        border = BorderStroke(1.dp, Hairline),
    ) { Column(content = content) }
}

/** 이름·보조 문구와 상태 점. divider면 위에 구분선을 긋는다. */
@Composable
internal fun PersonRow(name: String, sub: String, ok: Boolean, divider: Boolean, detail: String? = null) {
    if (divider) HorizontalDivider(color = HairlineSoft)
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(8.dp).background(if (ok) Success else Danger, CircleShape))
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(name, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = Ink)
            Text(sub, fontSize = 12.sp, color = if (ok) SuccessFg else DangerFg)
        }
        if (detail != null) Text(detail, fontSize = 12.sp, color = Muted)
    }
}

/** 화면 맨 위 합계 배너. */
@Composable
internal fun TotalBanner(label: String, value: String, color: Color) {
    Surface(Modifier.fillMaxWidth().padding(vertical = 6.dp), shape = RoundedCornerShape(14.dp), color = color.copy(alpha = 0.08f)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Muted, modifier = Modifier.weight(1f))
            Text(value, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = color)
        }
    }
}

/** 눌러서 상세로 가는 KPI 칸들. */
@Composable
internal fun StatStrip(cells: List<KpiCell>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        cells.forEach { c ->
            Surface(
                modifier = Modifier.weight(1f).then(if (c.onClick != null) Modifier.clickable { c.onClick.invoke() } else Modifier),
                shape = RoundedCornerShape(12.dp),
                color = Canvas,
                border = BorderStroke(1.dp, Hairline),
            ) {
                Column(Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
                    Text(c.label, fontSize = 11.sp, color = Muted, maxLines = 1)
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(c.value, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = c.valueColor ?: Ink, maxLines = 1)
                        if (!c.unit.isNullOrEmpty()) Text(c.unit, fontSize = 11.sp, color = Muted, modifier = Modifier.padding(start = 2.dp, bottom = 1.dp))
                    }
                    if (c.delta != null) Text(c.delta, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = if (c.deltaUp) SuccessFg else DangerFg)
                }
            }
        }
    }
}

/** 섹션 위의 작은 머리글. */
@Composable
internal fun IntmEyebrow(text: String) {
    Text(text, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Muted, letterSpacing = 0.5.sp, modifier = Modifier.padding(top = 14.dp, bottom = 6.dp))
}

/** 아이콘·제목·설명(·추가 한 줄)의 빈 상태. */
@Composable
internal fun IntmEmpty(icon: String, title: String, sub: String, extra: String?) {
    Column(Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(if (icon == "schedule") Icons.Outlined.CalendarMonth else Icons.Outlined.Inbox, null, tint = MutedSoft, modifier = Modifier.size(36.dp))
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Ink, modifier = Modifier.padding(top = 10.dp))
        Text(sub, fontSize = 12.sp, color = Muted, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 4.dp))
        if (extra != null) Text(extra, fontSize = 12.sp, color = SuccessFg, modifier = Modifier.padding(top = 6.dp))
    }
}

/** 알림 타일: 보낼 통로(API)가 없으니 그렇게 알린다. */
internal suspend fun showNotifySnackbar(snackbar: SnackbarHostState) {
    snackbar.showSnackbar("알림 발송은 아직 지원되지 않습니다.")
}
