package se.tormevik.washington

/**
 * An alert of the main screen (the emergency mode's): its message and details, the title, whether
 * it shows the toggle that folds it, and whether the user may dismiss it.
 */
data class AlertMessage(
    val message: String,
    val messageDetails: String,
    val title: String?,
    val showToggle: Boolean,
    val dismissable: Boolean
)
