/*
 * Holds the title, message, optional error body and extra bundle that a progress dialog shows.
 */
package se.tormevik.washington.dialog

import android.os.Bundle

import se.tormevik.washington.view.model.ErrorBody

data class ProgressDialogData(val title: String?, val message: String? = null, val errorViewModel: ErrorBody? = null, val extraBundle: Bundle? = null) {
    /**
     * Copies title and message out of the error body, so a dialog built from an error shows that
     * error's text.
     */
    constructor(errorViewModel: ErrorBody, bundle: Bundle? = null) : this(errorViewModel.title, errorViewModel.message, errorViewModel, bundle)
}
