package se.tormevik.washington.data.model

/**
 * The answer of an error report (v1/Emergency/ErrorReport): whether the app runs in its limited
 * (emergency) mode, and the title and message to show while it does.
 */
data class JourneyState(
    val active: Boolean = false,
    val title: String? = null,
    val message: String? = null
)
