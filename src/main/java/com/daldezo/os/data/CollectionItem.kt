package com.daldezo.os.data

/** 수금 집계 항목 */
data class CollectionItem(
    val projectName: String,
    val paymentType: String?,
    val date: String?,
    val amount: Long,
)
