/*
 * Holds a manifest with its fares, products and signed manifest string. The discount codes,
 * recover ticket ids, description and title may be null.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class SignedParticipantManifest(
    val bookingRequired: Boolean,
    val description: String?,
    val discountCodes: List<String>?,
    val distinct: Boolean,
    val fares: List<Fare>,
    val manifestExpire: String,
    val manifestId: String,
    val pid: Int,
    val products: List<Product>,
    val recoverTicketIds: List<String>?,
    val signedManifest: String,
    val title: String?
) : Serializable
