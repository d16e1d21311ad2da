package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * The signed MTB of a bundle item, shown as its barcode: the bundle it belongs to, when it was
 * issued and expires, the MTB itself and the update schedule (seconds before expiry at which a new
 * one is fetched). Stored embedded in BundleItem.
 */
data class SignedBundle(
    val bundleId: String,
    val issuedAt: String,
    val mtb: String,
    val expiry: String,
    val updateSchedule: List<Int>
) : Serializable
