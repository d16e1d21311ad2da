package se.tormevik.washington.net

/**
 * Timeouts of the HTTP client, in milliseconds.
 */
interface TransportLayerConfig {
    fun connectTimeout(): Long
    fun readTimeout(): Long
    fun writeTimeout(): Long
}
