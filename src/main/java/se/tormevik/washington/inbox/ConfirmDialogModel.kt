package se.tormevik.washington.inbox

import androidx.annotation.StringRes

/**
 * A confirm dialog to show: its title, text and button labels, the activity-scoped
 * [se.tormevik.washington.dialog.ActionViewModel] (by class name) that hears the answer, and the id
 * it hears it under.
 */
data class ConfirmDialogModel(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    @StringRes val okRes: Int,
    @StringRes val abortRes: Int,
    val requester: String,
    val id: String
)
