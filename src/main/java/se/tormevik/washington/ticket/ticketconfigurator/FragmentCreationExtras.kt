/*
 * Produces creation extras from the given producer, or, when it is missing or returns null, from
 * the lazily resolved store owner.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class FragmentCreationExtras(extrasProducer: (() -> CreationExtras)?, lazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    val extrasProducer: (() -> CreationExtras)?;
    val lazy: Lazy<ViewModelStoreOwner>;

    init {
        this.extrasProducer = extrasProducer;
        this.lazy = lazy;
    }

    override operator fun invoke(): CreationExtras {
        var it = extrasProducer?.invoke()
        if (it == null) {
            // The owner is only resolved here, so it is not touched when the producer returns
            // extras.
            val owner = lazy.value
            // Owners without a default factory fall back to CreationExtras.Empty.
            it = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
        return it
    }
}
