package se.tormevik.washington.net

/**
 * Where and how the clients reach the backend: the base URL (ending in "/") and the timeouts.
 */
data class ApiConfig(
    val baseUrl: String,
    val transportLayerConfig: TransportLayerConfig
)
