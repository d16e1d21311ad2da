package se.tormevik.washington.dialog

import androidx.lifecycle.ViewModel

/**
 * An activity-scoped view model that the app's dialogs report to, by the id the dialog was opened
 * with (the progress dialog's tag or callback id).
 */
abstract class ActionViewModel : ViewModel() {
    /** The dialog's positive button (retry, confirm). */
    open fun onDialogConfirmed(id: String) {}

    /** The dialog was cancelled (back, outside tap). */
    open fun onDialogCancelled(id: String) {}

    /** The dialog went away, whatever closed it. */
    open fun onDialogDismissed(id: String) {}

    open fun onActionConfirmed(id: String) {}

    open fun onActionCancelled(id: String) {}
}
