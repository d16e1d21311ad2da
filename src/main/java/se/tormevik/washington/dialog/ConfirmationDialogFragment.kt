/*
 * Builds a general-purpose confirmation dialog from optional ConfirmationDialogArgs, with an
 * optional icon layout, an optional negative button and configurable cancelability. Button results
 * reach callers through a named ConfirmationViewModel subclass whose activity-scoped instance
 * receives callbackArgument on either click. Without arguments, every value falls back to a
 * default: no title or message, an OK button, no negative button and a cancelable dialog.
 */
package se.tormevik.washington.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.utilities.AccessibilityUtils
import se.tormevik.washington.R

@Deprecated("Use the new Confirm Dialog Fragment", ReplaceWith("ConfirmDialogFragment.kt"))
class ConfirmationDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)

        val confirmationDialogArgs= arguments?.let { ConfirmationDialogArgs.fromBundle(it) }

        val title= confirmationDialogArgs?.title
        val message= confirmationDialogArgs?.message
        val icon= AccessibilityUtils.nonNullOrZero(confirmationDialogArgs?.iconResId)
        // A zero resource id falls back to the default label
        val positiveLabel= confirmationDialogArgs?.positiveButtonRes?.takeIf { it != 0 } ?: android.R.string.ok
        val negativeLabel= AccessibilityUtils.nonNullOrZero(confirmationDialogArgs?.negativeButtonRes)
        // Class.forName throws ClassNotFoundException if the name does not resolve, so the dialog
        // then fails to build.
        val viewModelClass= confirmationDialogArgs?.viewModelClassName?.let { Class.forName(it) }
        val callbackArgument= confirmationDialogArgs?.callbackArgument
        val cancelable= confirmationDialogArgs?.cancelable ?: true

        builder.setTitle(title)

        // A positive icon id swaps the plain message for the custom layout, which shows both the
        // icon and the message text.
        if (icon > 0) {
            val inflater = activity?.layoutInflater
            val dialogView = inflater?.inflate(R.layout.custom_confirmation_dialog, null)
            dialogView?.let {
                builder.setView(dialogView)
                it.findViewById<ImageView>(R.id.dialogIcon).setImageResource(icon)
                it.findViewById<TextView>(R.id.dialogMessage).text = message
            }
        }
        else {
            builder.setMessage(message)
        }

        // Callbacks are wired only when both the class name and the argument are present;
        // otherwise the buttons just close the dialog.
        if (viewModelClass != null && callbackArgument != null) {
            // If the fragment has no activity, this branch adds no buttons at all.
            activity?.let { activity ->
                val viewModel: ConfirmationViewModel =
                    ViewModelProvider(activity).get(viewModelClass as Class<ConfirmationViewModel>)

                builder.setPositiveButton(positiveLabel) { _, _ ->
                    viewModel.onPositiveClicked(callbackArgument)
                }

                // A negative button appears only for a positive resource id, so zero means no
                // negative button.
                if(negativeLabel > 0) {
                    builder.setNegativeButton(negativeLabel) { _, _ ->
                        viewModel.onNegativeClicked(callbackArgument)
                    }
                }
            }
        }
        else {
            // Empty callback
            builder.setPositiveButton(positiveLabel) { _, _ -> onDefaultPositiveClicked() }

            if(negativeLabel > 0) {
                builder.setNegativeButton(negativeLabel) { _, _ -> onDefaultNegativeClicked() }
            }
        }

        // isCancelable governs back-press cancelling through the fragment, while the touch-outside
        // flag below is set on the dialog itself, so both follow the same argument.
        isCancelable = cancelable

        return builder.create().apply {
            setCanceledOnTouchOutside(cancelable)
        }
    }

    private fun onDefaultPositiveClicked() {
        // Empty implementation
    }

    private fun onDefaultNegativeClicked() {
        // Empty implementation
    }
}
