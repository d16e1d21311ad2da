/*
 * Returns the ViewModelStore of the owner supplied through a Lazy, which is computed the first
 * time invoke reads it.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStore

import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStore(lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    private val lazy: Lazy<ViewModelStoreOwner>

    init {
        this.lazy = lazy
    }

    override operator fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
