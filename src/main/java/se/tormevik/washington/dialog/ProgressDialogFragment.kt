package se.tormevik.washington.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.R

/**
 * The progress dialog: a spinner with a loading text while work runs; shown again with
 * [ProgressDialogData] it turns into a message (an error's title and message) with OK, and Retry
 * when asked for. The buttons and the dismissal are reported to the activity-scoped
 * [ActionViewModel] named by class, under the dialog's callback id (its tag when shown by tag).
 * Opened by tag ([show], [showWithData], ProgressDialogs.show) or by the progressDialogFragment
 * destination.
 */
class ProgressDialogFragment : DialogFragment() {

    private var data: ProgressDialogData? = null

    private val args: Bundle get() = arguments ?: Bundle()

    private val callbackId: String get() = args.getString(ARG_CALLBACK_ID) ?: tag.orEmpty()

    private val actionViewModel: ActionViewModel?
        get() = args.getString(ARG_VIEW_MODEL_NAME)?.let { name ->
            @Suppress("UNCHECKED_CAST")
            ViewModelProvider(requireActivity()).get(Class.forName(name) as Class<ActionViewModel>)
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_progress, null)
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog).setView(view)
        val data = data ?: savedInstanceState?.getStringArray(STATE_DATA)?.let { ProgressDialogData(it[0], it[1]) }
        this.data = data
        if (data != null) {
            view.requireViewById<ProgressBar>(R.id.progressSpinner).isVisible = false
            builder.setTitle(data.title)
            view.requireViewById<TextView>(R.id.progressText).text = data.message
            builder.setPositiveButton(android.R.string.ok) { _, _ -> }
            if (args.getBoolean(ARG_SHOW_RETRY, false)) {
                builder.setNegativeButton(R.string.dialog_retry) { _, _ ->
                    actionViewModel?.onDialogConfirmed(callbackId)
                }
            }
        } else {
            view.requireViewById<TextView>(R.id.progressText).text =
                args.getString(ARG_LOADING_TEXT) ?: getString(R.string.dialog_progress_loading)
        }
        val cancelable = args.getBoolean(ARG_IS_CANCELABLE, true)
        isCancelable = cancelable
        return builder.create().apply { setCanceledOnTouchOutside(cancelable) }
    }

    /** A message shown with data is shown again when the dialog is recreated (e.g. on rotation). */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        data?.let { outState.putStringArray(STATE_DATA, arrayOf(it.title, it.message)) }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        actionViewModel?.onDialogCancelled(callbackId)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations != true) {
            actionViewModel?.onDialogDismissed(callbackId)
            if (args.getBoolean(ARG_USE_FRAGMENT_RESULT_LISTENER, false)) {
                parentFragmentManager.setFragmentResult(callbackId, bundleOf(callbackId to true))
            }
        }
    }

    companion object {
        const val ARG_SHOW_RETRY = "showRetry"
        const val ARG_VIEW_MODEL_NAME = "progressDialogueLifecycleViewModelName"
        const val ARG_CALLBACK_ID = "callbackId"
        const val ARG_IS_CANCELABLE = "isCancelable"
        const val ARG_USE_FRAGMENT_RESULT_LISTENER = "useFragmentResultListener"
        const val ARG_LOADING_TEXT = "loadingText"
        private const val STATE_DATA = "data"

        /** Shows the loading dialog under [tag], replacing a dialog shown under it before. */
        @JvmStatic
        fun show(activity: FragmentActivity, tag: String) {
            replace(activity, tag, ProgressDialogFragment())
        }

        /** Shows [data] under [tag] (an error or a result), replacing the loading dialog. */
        @JvmStatic
        fun showWithData(activity: FragmentActivity, tag: String, data: ProgressDialogData) {
            val previousArgs = (activity.supportFragmentManager.findFragmentByTag(tag) as? ProgressDialogFragment)?.arguments
            replace(activity, tag, ProgressDialogFragment().apply {
                this.data = data
                arguments = previousArgs
            })
        }

        internal fun replace(activity: FragmentActivity, tag: String, dialog: ProgressDialogFragment) {
            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager.isStateSaved) return
            (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.let {
                // The replaced dialog is not reported as dismissed.
                it.arguments = null
                it.dismissAllowingStateLoss()
            }
            dialog.show(fragmentManager, tag)
        }
    }
}
