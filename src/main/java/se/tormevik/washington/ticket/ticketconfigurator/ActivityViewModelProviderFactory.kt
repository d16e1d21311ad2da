/*
 * Yields the default view-model factory of the activity hosting the fragment, looked up anew on
 * every call, so the fragment must be attached.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory

class ActivityViewModelProviderFactory(
    private val fragment: Fragment
) : Function0<Factory> {

    override operator fun invoke(): Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
