package se.tormevik.washington.data.model

import java.io.Serializable

/** A product of a participant manifest, or the product stored for the next purchase. */
data class Product(
    val productId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val fares: List<Fare> = emptyList()
) : Serializable
