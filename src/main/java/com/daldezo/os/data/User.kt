/*
 * Holds one user record, read from JSON through a Moshi-generated adapter; the company fields may
 * be null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
  val id: String,
  val email: String,
  val name: String,
  val role: String,
  val companyId: String? = null,
  val companyName: String? = null
) {}
