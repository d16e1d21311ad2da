/*
 * Provides creation extras from the optional producer, falling back to the default extras of the
 * lazily resolved navigation back-stack entry when the producer is absent or returns null.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphCreationExtras(extrasProducer: (() -> CreationExtras)?, lazy: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    private val extrasProducer: (() -> CreationExtras)?
    private val lazy: Lazy<NavBackStackEntry>

    init {
        this.extrasProducer = extrasProducer
        this.lazy = lazy
    }

    override operator fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: lazy.value.defaultViewModelCreationExtras
    }
}
