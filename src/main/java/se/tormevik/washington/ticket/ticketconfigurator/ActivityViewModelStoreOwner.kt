/*
 * Returns the ViewModelStore of the activity hosting the fragment, read on each call; invoking it
 * before the fragment is attached throws.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreOwner(private val fragment: Fragment) : Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
