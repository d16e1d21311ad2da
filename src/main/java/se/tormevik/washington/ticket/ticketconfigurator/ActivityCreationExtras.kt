/*
 * Supplies view-model creation extras, trying the given producer first and falling back to the
 * hosting activity's defaults when the producer is absent or yields null.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(extrasProducer: (() -> CreationExtras)?, fragment: Fragment) :
    Function0<CreationExtras> {
    private val extrasProducer: (() -> CreationExtras)?
    private val fragment: Fragment

    init {
        this.extrasProducer = extrasProducer
        this.fragment = fragment
    }

    override operator fun invoke(): CreationExtras {
        var it = extrasProducer?.invoke()
        if (it == null) {
            // Throws if the fragment is not attached to an activity.
            it = fragment.requireActivity().defaultViewModelCreationExtras
        }
        return it
    }
}
