/*
 * Shows a fixed Confirm/Abort dialog whose title and message string resources come from
 * ConfirmSubscriptionRemovalDialogArgs. A confirmation is reported through an activity-scoped
 * DialogViewModel. Whoever opened the dialog learns the answer only through that shared view
 * model, and aborting sends nothing.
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

class ConfirmSubscriptionRemovalDialogFragment : DialogFragment() {
    /**
     * Resolved lazily, so the activity is looked up only when confirm is clicked, after the
     * fragment is attached; using the activity as owner gives the same instance the opening screen
     * holds.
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

        val titleRes = ConfirmSubscriptionRemovalDialogArgs.fromBundle(requireArguments()).titleRes
        val messageRes = ConfirmSubscriptionRemovalDialogArgs.fromBundle(requireArguments()).messageRes

        val positiveLabel = R.string.dialog_confirm
        val negativeLabel = R.string.dialog_abort

        builder.setTitle(titleRes)
        builder.setMessage(messageRes)

        builder.setPositiveButton(positiveLabel, ::onConfirmClicked)
        builder.setNegativeButton(negativeLabel, ::onAbortClicked)

        return builder.create()
    }    

    private fun onConfirmClicked(dialog: DialogInterface, which: Int) {
        viewModel.confirm()
    }
    
    /**
     * The dialog still closes on click, but no result is posted to the view model.
     */
    private fun onAbortClicked(dialog: DialogInterface, which: Int) { }
}
