/*
 * Shows the wrapped app content and, on top of it, an update dialog driven by AppUpdater.
 * Remembered Compose state holds the check result, the dismissal flag, download progress and a
 * failure flag. The check runs once in a LaunchedEffect. The button starts a coroutine in the
 * composition's scope that streams progress into state, then either installs the APK or flags a
 * failure so the button can retry. Because the scope comes from rememberCoroutineScope, the
 * download is cancelled if UpdateGate leaves composition.
 */
package com.daldezo.os.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * 인앱 업데이트 게이트: 기동 시 최신 릴리스를 확인해, 새 버전이 있으면
 * 업데이트 다이얼로그를 띄운다(강제 업데이트면 취소 불가). "업데이트" 버튼 →
 * APK 다운로드(진행률) → 설치. 앱 화면은 항상 그대로 표시되고,
 * 다이얼로그만 그 위에 덧붙는다(확인 결과가 없으면 아무것도 안 뜸 — non-blocking).
 */
@Composable
fun UpdateGate(content: @Composable () -> Unit) {
    // Content is composed before any early return below, so the app screen is drawn whether or not
    // a dialog follows.
    content()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var updateInfo by remember { mutableStateOf<AppUpdater.UpdateInfo?>(null) }
    var dismissed by remember { mutableStateOf(false) }
    var downloading by remember { mutableStateOf(false) }
    var progress by remember { mutableStateOf(0) }
    var failed by remember { mutableStateOf(false) }
    // The Unit key runs the check once while this composable stays in composition; the result is
    // stored in updateInfo, which recomposes the gate.
    LaunchedEffect(Unit) { updateInfo = AppUpdater.check() }

    // Returns with no dialog while the check is still pending or when it yields null.
    val info = updateInfo ?: return
    // 선택 업데이트는 "나중에" 로 닫을 수 있고, 이번 세션 동안 다시 안 띄움.
    if (dismissed && !info.isForceUpdate && !info.isUpdateRequired) return
    // Either flag makes the update mandatory, which blocks outside-tap dismissal and hides the
    // later button.
    val mandatory = info.isForceUpdate || info.isUpdateRequired

    AlertDialog(
        onDismissRequest = { if (!mandatory && !downloading) dismissed = true },
        title = { Text("업데이트가 필요합니다", fontWeight = FontWeight.Bold, fontSize = 16.sp) },
        text = {
            Column {
                Text(
                    "새 버전 ${info.latestVersion} 이(가) 있습니다." +
                        if (mandatory) " (필수 업데이트)" else "",
                    fontSize = 13.sp,
                )
                val notes = info.releaseNotes
                if (!notes.isNullOrBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(notes, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                if (downloading) {
                    Spacer(Modifier.height(14.dp))
                    // Progress is divided by 100 for the indicator, so a callback value of 50
                    // shows as 0.5 of the bar.
                    LinearProgressIndicator(
                        progress = { progress / 100f },
                        modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                    )
                    Spacer(Modifier.height(4.dp))
                    Text("다운로드 중… $progress%", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                if (failed) {
                    Spacer(Modifier.height(8.dp))
                    Text("다운로드에 실패했습니다. 네트워크를 확인하고 다시 시도해주세요.",
                        fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    failed = false; downloading = true; progress = 0
                    scope.launch {
                        // The callback writes each reported value into progress state; a null
                        // result is treated as a failed download.
                        val apk = AppUpdater.downloadApk(context, info.updateUrl, info.latestVersion) { progress = it }
                        // Cleared on both outcomes, which re-enables the button after a failure.
                        downloading = false
                        if (apk != null) AppUpdater.install(context, apk) else failed = true
                    }
                },
                enabled = !downloading,
            ) {
                // After a failure the same button serves as retry, resetting the flags before
                // downloading again.
                Text(if (failed) "다시 시도" else "지금 업데이트", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            if (!mandatory && !downloading) {
                TextButton(onClick = { dismissed = true }) { Text("나중에") }
            }
        },
    )
}
