/*
 * Opens the subscription-removal confirm dialog and waits for the activity-scoped
 * DialogViewModel's confirmed counter to rise. When it rises, the requester is looked up by class
 * name and told which id was confirmed. Only one observer is pending at a time.
 */
package se.tormevik.washington.inbox

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.R
import se.tormevik.washington.dialog.ActionViewModel
import se.tormevik.washington.dialog.ConfirmSubscriptionRemovalDialogArgs
import se.tormevik.washington.view.model.DialogViewModel

/**
 * Shows the inbox's confirm dialogs (ConfirmSubscriptionRemovalDialogFragment) and hands a
 * confirmation to the requesting [ActionViewModel] under the model's id.
 */
class DialogHost(private val fragment: Fragment) {

    private var pendingObserver: Observer<Int>? = null

    fun showConfirmDialog(model: ConfirmDialogModel) {
        val activity = fragment.requireActivity()
        val dialogViewModel = ViewModelProvider(activity).get(DialogViewModel::class.java)
        // Baseline at call time; observe re-delivers the current value, so 3 before and 3
        // delivered is ignored, while 4 fires. Null counts as 0.
        val before = dialogViewModel.confirmed.value ?: 0
        val observer = object : Observer<Int> {
            override fun onChanged(value: Int) {
                if (value <= before) return
                // Detaches itself so a later confirmation of another dialog cannot fire this one
                // again.
                dialogViewModel.confirmed.removeObserver(this)
                @Suppress("UNCHECKED_CAST")
                val requester = ViewModelProvider(activity).get(Class.forName(model.requester) as Class<ActionViewModel>)
                requester.onDialogConfirmed(model.id)
            }
        }
        pendingObserver?.let { dialogViewModel.confirmed.removeObserver(it) }
        pendingObserver = observer
        // Tied to the view lifecycle, so the observer is dropped when the fragment's view is
        // destroyed.
        dialogViewModel.confirmed.observe(fragment.viewLifecycleOwner, observer)
        fragment.findNavController().navigate(
            R.id.confirmSubscriptionRemovalDialogFragment,
            ConfirmSubscriptionRemovalDialogArgs(model.titleRes, model.textRes).toBundle()
        )
    }
}
