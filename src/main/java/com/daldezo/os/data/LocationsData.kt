/*
 * Wraps a list of locations; a missing list field parses as an empty list.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationsData(val locations: List<Location> = emptyList())
