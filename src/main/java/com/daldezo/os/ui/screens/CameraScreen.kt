/*
 * Collects a batch of photos, either as camera preview bitmaps or as images picked from content,
 * lets the user pick one of the given locations, and hands every collected photo to the caller for
 * upload. Photos live in one remembered snapshot list: both launchers append to it, the thumbnail
 * strip removes from it, and the preview, counter badge and upload button all read it. The caller
 * owns the upload state. While `uploading` is true, capture and picking are disabled, and a
 * non-null `uploadResult` is shown in a snackbar and then cleared through `onClearResult`.
 */
package com.daldezo.os.ui.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.Location
import com.daldezo.os.ui.theme.Primary500
import com.daldezo.os.ui.theme.Primary600
import java.io.ByteArrayOutputStream

/**
 * The caller drives `uploading` and `uploadResult`. `onUpload` gets one (bytes, filename) pair per
 * collected photo, in list order, plus the selected location's id and name, either of which can be
 * null.
 */
@Composable
fun CameraScreen(
    locations: List<Location>,
    uploading: Boolean,
    uploadResult: String?,
    onUpload: (List<Pair<ByteArray, String>>, spaceId: String?, spaceName: String?) -> Unit,
    onClearResult: () -> Unit,
    onClose: () -> Unit,
) {
    // Needed only by the picker callback, which reads the picked content through
    // `contentResolver`.
    val context = LocalContext.current
    // Snapshot list, so every add or remove recomposes the preview, strip, badge and button.
    // `remember` holds it only while this composable stays in composition, and a configuration
    // change drops it.
    val captured = remember { mutableStateListOf<CapturedPhoto>() }
    // Stays null until the effect below picks a default or the user taps a location chip.
    val selectedSpaceId = remember { mutableStateOf<String?>(null) }
    val snackbar = remember { SnackbarHostState() }

    // Recomputed on every recomposition. It is null when nothing is selected or when the selected
    // id is no longer in `locations`, and then the header shows its prompt text instead of a name.
    val selectedLocation = locations.firstOrNull { it.id == selectedSpaceId.value }
    val selectedSpaceName = selectedLocation?.name

    // Keyed on `locations`, so it reruns whenever the list instance changes. It fills in the first
    // location only while nothing is selected, so a user's choice survives list updates. An empty
    // list leaves the selection null.
    LaunchedEffect(locations) {
        if (selectedSpaceId.value == null && locations.isNotEmpty()) {
            selectedSpaceId.value = locations.first().id
        }
    }

    // Keyed on `uploadResult`. If a new result arrives while a snackbar is still up, this
    // coroutine is cancelled and restarted, and the cancelled run never reaches `onClearResult`.
    LaunchedEffect(uploadResult) {
        if (uploadResult != null) {
            // Photos are dropped only when the result text contains the success phrase. Any other
            // message keeps them so the same batch can be sent again. This runs before the
            // snackbar, so a photo taken while the message shows is kept.
            if (uploadResult.contains("업로드되었습니다")) captured.clear()
            // Suspends until the snackbar is dismissed or times out, so the caller's result stays
            // non-null for that whole time.
            snackbar.showSnackbar(uploadResult)
            // Runs only after the snackbar finishes. Resetting the result to null lets the same
            // message text trigger this effect again later.
            onClearResult()
        }
    }

    // `TakePicturePreview` hands back a small preview bitmap, not a full-resolution file, or null
    // when the user cancels.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap == null) return@rememberLauncherForActivityResult
        // The bitmap is kept for display and the JPEG bytes (quality 90) for upload, so each photo
        // is held twice in memory.
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        val bytes = stream.toByteArray()
        // `captured.size + 1` is read before the append, so with two photos already held the new
        // name starts `photo_3_`. After removals a number can repeat, and the millisecond suffix
        // tells such names apart.
        captured += CapturedPhoto(
            bitmap = bitmap,
            bytes = bytes,
            filename = "photo_${captured.size + 1}_${System.currentTimeMillis()}.jpg",
        )
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        // `runCatching` turns any failure to open or read the content into null, and so does a
        // provider that returns no stream. `use` closes the stream once all bytes are read.
        val bytes = runCatching {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }.getOrNull() ?: return@rememberLauncherForActivityResult
        // The bytes are decoded only to get a preview bitmap. The picked file's original bytes,
        // not a re-encoded copy, are what get uploaded.
        val bmp = runCatching { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }.getOrNull()
        // Content that cannot be decoded as an image is skipped without any message to the user.
        if (bmp != null) {
            captured += CapturedPhoto(
                bitmap = bmp,
                bytes = bytes,
                filename = "photo_${captured.size + 1}_${System.currentTimeMillis()}.jpg",
            )
        }
    }

    // `pad` is applied before the gradient background, so the gradient fills only the area inside
    // the scaffold insets.
    Scaffold(snackbarHost = { SnackbarHost(snackbar) }, containerColor = Color(0xFF080C10)) { pad ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad)
                .background(
                    Brush.radialGradient(
                        listOf(Color(0xFF1D2A33), Color(0xFF080C10)),
                    )
                )
        ) {
            // 조준선 격자
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 62.dp, bottom = 200.dp),
            ) {
                // The lines sit at thirds of the canvas. On a 900×1200 area the verticals fall at
                // x=300 and x=600 and the horizontals at y=400 and y=800. The canvas padding keeps
                // the grid between the header and the bottom controls.
                val stroke = Color(0x1AFFFFFF)
                val w = size.width
                val h = size.height
                drawLine(stroke, Offset(w / 3, 0f), Offset(w / 3, h), strokeWidth = 1f)
                drawLine(stroke, Offset(2 * w / 3, 0f), Offset(2 * w / 3, h), strokeWidth = 1f)
                drawLine(stroke, Offset(0f, h / 3), Offset(w, h / 3), strokeWidth = 1f)
                drawLine(stroke, Offset(0f, 2 * h / 3), Offset(w, 2 * h / 3), strokeWidth = 1f)
            }

            // 상단
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 999.dp corner radius is far larger than the pill's height, so both ends render
                // as full semicircles.
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = Color(0x3800B3CE),
                    border = BorderStroke(1.dp, Color(0x8C00B3CE)),
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The label and the location name are separate `Text`s so the name can
                        // take its own size, colour and weight.
                        Text(
                            "실시간 위치 ·",
                            color = Color.White.copy(alpha = 0.62f),
                            fontSize = 12.sp,
                        )
                        // A separate blank `Text` puts a fixed gap between the label and the name.
                        Text(" ", fontSize = 12.sp)
                        Text(
                            selectedSpaceName ?: "공간을 선택하세요",
                            color = Color.White,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                // The weighted spacer takes all the leftover width, pushing the close button to
                // the far right edge.
                Spacer(Modifier.weight(1f))
                Surface(
                    shape = CircleShape,
                    color = Color(0x29FFFFFF),
                ) {
                    // The click handler sits on the 32.dp box, so the whole circle is the touch
                    // target, not just the 13.dp icon.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "닫기",
                            tint = Color.White,
                            modifier = Modifier.size(13.dp),
                        )
                    }
                }
            }

            // 마지막으로 찍은 사진 미리보기
            val previewBitmap = captured.lastOrNull()?.bitmap
            // Only the most recent photo is previewed. Removing it from the strip shows the one
            // before it, and an empty list brings back the hint text.
            if (previewBitmap != null) {
                Image(
                    bitmap = previewBitmap.asImageBitmap(),
                    contentDescription = "미리보기",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(top = 72.dp, bottom = 250.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Text(
                    text = "공간을 고르고 촬영하세요 · 여러 장 찍을 수 있어요",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            Color.Black.copy(alpha = 0.4f),
                            RoundedCornerShape(999.dp),
                        )
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Color(0xCCFFFFFF),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // 하단
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 28.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 썸네일 스트립
                if (captured.isNotEmpty()) {
                    // Scrolls sideways once the thumbnails outgrow the width. The scroll state is
                    // remembered only while the list is non-empty, so it resets each time the
                    // strip reappears.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each click lambda captures the index from this composition. A removal
                        // recomposes the strip, which rebuilds every index before the next tap.
                        captured.forEachIndexed { idx, photo ->
                            Box(
                                modifier = Modifier
                                    .size(46.dp)
                                    .clip(RoundedCornerShape(11.dp))
                                    .border(2.dp, Color.White.copy(alpha = 0.7f), RoundedCornerShape(11.dp))
                                    .clickable { captured.removeAt(idx) },
                            ) {
                                Image(
                                    bitmap = photo.bitmap.asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                                // The red corner badge is only a visual cue. The tap that removes
                                // a photo is handled by the enclosing 46.dp box.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .background(
                                            Color(0xCCE0413D),
                                            RoundedCornerShape(bottomStart = 6.dp),
                                        ),
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Close,
                                        contentDescription = "제거",
                                        tint = Color.White,
                                        modifier = Modifier.size(13.dp),
                                    )
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                }

                // 공간 알약
                if (locations.isNotEmpty()) {
                    // The chip row is shown only when there is at least one location, and it
                    // scrolls sideways when the chips overflow.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(7.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        locations.forEach { loc ->
                            val active = selectedSpaceId.value == loc.id
                            // Tapping a chip only changes the selection. Colours and font weight
                            // below switch on `active`, so exactly one chip is highlighted when
                            // the selected id is in the list.
                            Surface(
                                modifier = Modifier.clickable { selectedSpaceId.value = loc.id },
                                shape = RoundedCornerShape(999.dp),
                                color = if (active) Color.White else Color.Transparent,
                            ) {
                                Row(
                                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // A small dot whose colour also flips with `active`, mirroring
                                    // the chip's inverted colours.
                                    Box(
                                        modifier = Modifier
                                            .size(6.dp)
                                            .clip(CircleShape)
                                            .background(
                                                if (active) Color(0xFF141218)
                                                else Color(0xFF6F28D7),
                                            ),
                                    )
                                    Spacer(Modifier.width(5.dp))
                                    Text(
                                        text = loc.name,
                                        color = if (active) Color(0xFF141218) else Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = if (active) FontWeight.Bold else FontWeight.SemiBold,
                                    )
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(14.dp))
                }

                // 컨트롤 행
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 촬영 장수 배지
                    Box(
                        modifier = Modifier.size(46.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The surrounding 46.dp box is always laid out, even with no photos. That
                        // keeps `SpaceBetween` holding the shutter in the centre of the row.
                        if (captured.isNotEmpty()) {
                            Surface(
                                shape = CircleShape,
                                color = Primary600,
                            ) {
                                Box(
                                    modifier = Modifier.size(46.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Shows the total number of held photos, which is also how
                                    // many files one upload tap sends.
                                    Text(
                                        text = "${captured.size}",
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                    )
                                }
                            }
                        }
                    }

                    // 셔터 버튼
                    Box(
                        modifier = Modifier
                            .size(68.dp)
                            .clip(CircleShape)
                            .background(Color.White)
                            .border(4.dp, Color(0x59FFFFFF), CircleShape)
                            .clickable(enabled = !uploading) {
                                // `TakePicturePreview` takes no real input, so null is the only
                                // launch argument. The surrounding click is disabled while an
                                // upload is running.
                                cameraLauncher.launch(null)
                            },
                    )

                    // 갤러리에서 사진 선택
                    Surface(
                        modifier = Modifier
                            .size(46.dp)
                            .clickable(enabled = !uploading) { galleryLauncher.launch("image/*") },
                        shape = CircleShape,
                        color = Color(0x29FFFFFF),
                    ) {
                        // Centres the gallery icon inside the 46.dp circle. The click is handled
                        // on the outer `Surface`.
                        Box(contentAlignment = Alignment.Center) {
                            GalleryButtonIcon()
                        }
                    }
                }

                // Separates the control row from the full-width upload button below.
                Spacer(Modifier.height(14.dp))

                // 업로드 버튼
                Button(
                    onClick = {
                        val files = captured.map { it.bytes to it.filename }
                        onUpload(files, selectedSpaceId.value, selectedSpaceName)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    enabled = captured.isNotEmpty() && !uploading,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary500,
                    ),
                ) {
                    // While uploading, the label is replaced by a spinner and text. The button is
                    // disabled too, so this content is only ever seen in the disabled state.
                    if (uploading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text("업로드 중...")
                    } else {
                        // The `captured.isEmpty()` branch is only reached while the button is
                        // disabled, because it is enabled only when photos exist.
                        Text(
                            if (captured.isEmpty()) "사진을 촬영하세요" else "최신 사진 1장 업로드 (${captured.size}장 중)",
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.5.sp,
                        )
                    }
                }
            }
        }
    }
}

// 갤러리 버튼 아이콘
@Composable
private fun GalleryButtonIcon() {
    // The icon is white at 20.dp so it shows up against the translucent circle drawn by the
    // caller.
    Icon(Icons.Filled.PhotoLibrary, contentDescription = "갤러리", tint = Color.White, modifier = Modifier.size(20.dp))
}
