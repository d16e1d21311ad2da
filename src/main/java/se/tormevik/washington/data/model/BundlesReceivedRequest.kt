package se.tormevik.washington.data.model

/** Tells the backend which bundles reached this device, and when (ISO date-time). */
data class BundlesReceivedRequest(
    val bundleIds: List<String>,
    val received: String?
)
