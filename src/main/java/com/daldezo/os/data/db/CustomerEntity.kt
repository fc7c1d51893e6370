/*
 * Customer table row keyed by id; name, projectCount and totalRevenue are required, while the
 * other text columns may be null.
 */
package com.daldezo.os.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "customer")
data class CustomerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String?,
    val address: String?,
    val memo: String?,
    val projectCount: Int,
    val totalRevenue: Long,
    val status: String?,
)
