/*
 * Exposes the ViewModelStore of a lazily resolved navigation back-stack entry, so view models kept
 * there are tied to that entry.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphViewModelStore(lazy: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    private val lazy: Lazy<NavBackStackEntry>

    init {
        this.lazy = lazy
    }

    override operator fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
