package se.tormevik.washington.dialog

import androidx.lifecycle.ViewModel

/**
 * Receives the buttons of a ConfirmationDialogFragment opened with its class name, with the
 * dialog's callback argument.
 */
abstract class ConfirmationViewModel : ViewModel() {
    abstract fun onPositiveClicked(callbackArgument: String)

    open fun onNegativeClicked(callbackArgument: String) {}
}
