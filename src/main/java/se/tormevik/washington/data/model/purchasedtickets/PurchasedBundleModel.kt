package se.tormevik.washington.data.model.purchasedtickets

import java.io.Serializable

/**
 * A bundle bought before, as handed to the ticket configurator to change it ("historyBundleData"):
 * its product and how many travellers of each type it is for.
 */
data class PurchasedBundleModel(
    val productId: String,
    val details: Details
) : Serializable {

    data class Details(val travelers: List<Traveler>?) : Serializable

    data class Traveler(val travelerTypeId: String, val count: Int) : Serializable
}
