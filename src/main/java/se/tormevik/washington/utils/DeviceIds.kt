package se.tormevik.washington.utils

import java.security.MessageDigest

/**
 * The id under which a device key is kept: the SHA-256 of the device id, in hex.
 */
object DeviceIds {
    @JvmStatic
    fun hash(deviceId: String): String =
        MessageDigest.getInstance("SHA-256").digest(deviceId.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
