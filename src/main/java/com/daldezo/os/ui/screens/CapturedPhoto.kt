package com.daldezo.os.ui.screens

import android.graphics.Bitmap

/** 촬영 사진 1장: 미리보기용 bitmap, 원본 bytes, 파일명. */
internal class CapturedPhoto(
    val bitmap: Bitmap,
    val bytes: ByteArray,
    val filename: String,
)
