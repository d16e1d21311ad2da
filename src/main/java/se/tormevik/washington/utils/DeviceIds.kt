package se.tormevik.washington.utils

import java.security.MessageDigest

object DeviceIds {
    /** The id under which a device key is known: the SHA-256 of the device id, in lowercase hex. */
    @JvmStatic
    fun hash(deviceId: String): String =
        MessageDigest.getInstance("SHA-256").digest(deviceId.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
