/*
 * Returns the hosting activity's default view-model factory on each call; the fragment must be
 * attached, or requireActivity throws.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory

class ActivityDefaultViewModelProviderFactory(private val fragment: Fragment) :
    Function0<Factory> {

    override operator fun invoke(): Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
