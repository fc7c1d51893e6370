/*
 * Room entity for the project table, one row per project keyed by id; the managerId property is
 * stored in the column named managerUid.
 */
package com.daldezo.os.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column except id and name is nullable, so code reading rows must handle missing values.
 */
@Entity(tableName = "project")
data class ProjectEntity(
    @PrimaryKey val id: String,
    val name: String,
    val status: String?,
    val customerName: String?,
    @ColumnInfo(name = "managerUid") val managerId: String?,
    val managerName: String?,
    val budget: Long?,
    val startDate: String?,
    val endDate: String?,
    val address: String?,
    // 현재 진행 단계 라벨
    val currentProcess: String? = null,
)
