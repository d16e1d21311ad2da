/*
 * A serializable count of travellers in one category, with optional age bounds.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class TravellersPerCategory(
    val ageFrom: Int? = null,
    val ageTo: Int? = null,
    val category: String,
    val quantity: Int
) : Serializable
