package se.tormevik.washington

/**
 * Whether a request is running (shown as a progress indicator or dialog), with the id of the
 * progress dialog it belongs to and the message to show while it runs.
 */
data class LoadingState(val isLoading: Boolean, val id: String? = null, val message: String? = null)
