package se.tormevik.washington.dialog

import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf

/**
 * Opens the progress dialog from a screen.
 */
object ProgressDialogs {
    /**
     * Shows [loadingText] under [tag]; the dialog reports to the activity's [viewModelClass]
     * (an ActionViewModel) under the same tag.
     */
    @JvmStatic
    fun show(fragment: Fragment, tag: String, loadingText: String? = null, viewModelClass: String? = null) {
        ProgressDialogFragment.replace(fragment.requireActivity(), tag, ProgressDialogFragment().apply {
            arguments = bundleOf(
                ProgressDialogFragment.ARG_LOADING_TEXT to loadingText,
                ProgressDialogFragment.ARG_VIEW_MODEL_NAME to viewModelClass,
                ProgressDialogFragment.ARG_CALLBACK_ID to tag,
            )
        })
    }
}
