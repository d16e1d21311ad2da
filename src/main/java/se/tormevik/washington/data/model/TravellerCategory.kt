package se.tormevik.washington.data.model

import java.io.Serializable

/** How many travellers of one category a bundle item is for. */
data class TravellerCategory(
    val category: String? = null,
    val count: Int = 0
) : Serializable
