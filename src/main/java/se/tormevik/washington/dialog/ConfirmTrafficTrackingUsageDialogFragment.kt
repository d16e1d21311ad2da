/*
 * Asks the user to accept traffic tracking, with a fixed header resource and a message taken from
 * ConfirmTrafficTrackingUsageDialogArgs. Accepting calls confirm on a DialogViewModel shared at
 * activity scope, which is how the opening screen hears the answer. Aborting only closes the
 * dialog.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.R
import se.tormevik.washington.view.model.DialogViewModel

class ConfirmTrafficTrackingUsageDialogFragment : DialogFragment() {
    /**
     * Lazily resolved on the first accept click; using the activity as owner gives the instance
     * the opening screen shares.
     */
    private val viewModel: DialogViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DialogViewModel::class.java)
    }        
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)

        val title = R.string.journey_details_tracking_info_dialog_header
        val message =
            ConfirmTrafficTrackingUsageDialogArgs.fromBundle(requireArguments()).message

        val positiveLabel = R.string.dialog_accept
        val negativeLabel = R.string.dialog_abort

        builder.setTitle(title)
        builder.setMessage(message)

        builder.setPositiveButton(positiveLabel, ::onConfirmClicked)
        builder.setNegativeButton(negativeLabel, ::onAbortClicked)

        return builder.create()
    }    

    private fun onConfirmClicked(dialog: DialogInterface, which: Int) {
        viewModel.confirm()
    }
    
    /**
     * No result is posted, so the view model never hears of an abort.
     */
    private fun onAbortClicked(dialog: DialogInterface, which: Int) { }
}
