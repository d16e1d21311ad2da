package se.tormevik.washington.ticket.data

import java.io.Serializable

/**
 * The device key that signs ticket barcodes: device id, key id, the key (base64) and its expiry
 * (seconds since the epoch), with the schedule of its renewal (seconds before expiry).
 */
data class BarcodeKey(
    val deviceId: String,
    val keyId: String,
    val key: String,
    val expiryTime: Long,
    val updateSchedule: List<Int>? = null
) : Serializable

/** The same device key, under the name the store and the ticket view model use. */
typealias BarcodeKind = BarcodeKey
