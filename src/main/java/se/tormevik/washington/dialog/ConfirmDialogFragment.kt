package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.R

/**
 * The confirm dialog of GlobalNavDirections.confirmDialog: header, description, an optional
 * custom view, a positive and an optional negative button. With a request key, the answer is
 * posted as a fragment result on the activity's fragment manager under that key: the extra
 * bundle's entries plus `requestKey -> true` for the positive button, false for the negative one
 * (read by [listenForDialogResult]).
 */
class ConfirmDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)
            .setTitle(args.getString(ARG_HEADER_TEXT))
            .setMessage(args.getString(ARG_DESCRIPTION))
            .setPositiveButton(args.getString(ARG_POSITIVE_ACTION_TEXT)) { _, _ -> sendResult(true) }
        args.getInt(ARG_NEGATIVE_ACTION_TEXT, 0).takeIf { it != 0 }?.let {
            builder.setNegativeButton(it) { _, _ -> sendResult(false) }
        }
        args.getInt(ARG_CUSTOM_VIEW_RES, 0).takeIf { it != 0 }?.let { builder.setView(it) }

        val cancelable = args.getBoolean(ARG_IS_CANCELABLE, true)
        isCancelable = cancelable
        return builder.create().apply { setCanceledOnTouchOutside(cancelable) }
    }

    private fun sendResult(confirmed: Boolean) {
        val args = requireArguments()
        val requestKey = args.getString(ARG_REQUEST_KEY) ?: return
        @Suppress("DEPRECATION")
        val result = Bundle(args.getParcelable<Bundle>(ARG_EXTRA_BUNDLE) ?: Bundle())
        result.putBoolean(requestKey, confirmed)
        requireActivity().supportFragmentManager.setFragmentResult(requestKey, result)
    }

    companion object {
        const val ARG_HEADER_TEXT = "headerText"
        const val ARG_DESCRIPTION = "description"
        const val ARG_POSITIVE_ACTION_TEXT = "positiveActionText"
        const val ARG_NEGATIVE_ACTION_TEXT = "negativeActionText"
        const val ARG_REQUEST_KEY = "requestKey"
        const val ARG_EXTRA_BUNDLE = "extraBundle"
        const val ARG_IS_CANCELABLE = "isCancelable"
        const val ARG_CUSTOM_VIEW_RES = "customViewRes"
    }
}
