package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/** 일괄 사진 업로드 요청 */
@JsonClass(generateAdapter = true)
data class BatchPhotoUploadRequest(
    val photos: List<PhotoUploadEntry>,
    val metadata: PhotoUploadMetadata,
)
