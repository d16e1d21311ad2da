/*
 * Returns the default view-model factory of a back-stack entry obtained through a Lazy, so the
 * entry is looked up only when the factory is needed.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelProvider.Factory
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphViewModelFactory(lazy: Lazy<NavBackStackEntry>) :
    Function0<Factory> {
    private val lazy: Lazy<NavBackStackEntry>

    init {
        this.lazy = lazy
    }

    override operator fun invoke(): Factory {
        return lazy.value.defaultViewModelProviderFactory
    }
}
