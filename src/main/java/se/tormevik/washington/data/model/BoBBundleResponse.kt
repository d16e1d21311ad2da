/*
 * Holds one bundle response, with nullable types marking optional fields. Java serialization only
 * succeeds when BundleItem and Fare are also Serializable.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBBundleResponse(
    val blocked: String?,
    val created: String,
    val lastUpdated: String?,
    val bundleId: String,
    val title: Map<String, String>?,
    val lendable: Boolean,
    val description: Map<String, String>?,
    val bundleItems: List<BundleItem>,
    val totalFares: List<Fare>,
    val travellerId: String?
) : Serializable {
    /** The bundle's id, as the wallet keys bundles by it. */
    val bundleIdValue: String get() = bundleId

    /**
     * Read-only alias that returns lendable unchanged.
     */
    val isLendable: Boolean get() = lendable
}
