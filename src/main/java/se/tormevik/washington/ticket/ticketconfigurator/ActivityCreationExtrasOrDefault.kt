/*
 * Resolves creation extras: a non-null result from the optional producer is used, otherwise the
 * default creation extras of the activity hosting the fragment.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasOrDefault(
    extrasProducer: (() -> CreationExtras)?,
    fragment: Fragment
) : Function0<CreationExtras> {
    private val extrasProducer: (() -> CreationExtras)?
    private val fragment: Fragment

    init {
        this.extrasProducer = extrasProducer
        this.fragment = fragment
    }

    override operator fun invoke(): CreationExtras {
        var it = extrasProducer?.invoke()
        // Reached both when no producer was given and when it returned null.
        if (it == null) {
            it = fragment.requireActivity().defaultViewModelCreationExtras
        }
        return it
    }
}
