/*
 * Models one bundle with its activation data, addons, traveller categories and ticket type.
 */
package se.tormevik.washington.data.model

import androidx.room.Embedded

import java.io.Serializable

data class BundleItem(
    @Embedded
    val activationInterval: ActivationInterval,
    @Embedded
    val activationStatus: ActivationStatus,
    @Embedded
    val signedBundle: SignedBundle?,
    val addons: List<BundleAddon>,
    val travellersPerCategory: List<TravellerCategory>?,
    val ticketType: String
) : Serializable
