/*
 * Wraps a fragment as a zero-argument function that returns that same fragment on every call.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
