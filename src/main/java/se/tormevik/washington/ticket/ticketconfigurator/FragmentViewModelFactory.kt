/*
 * Chooses a view-model factory: the lazily resolved owner's default factory when the owner offers
 * one, otherwise the fragment's own default factory.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class FragmentViewModelFactory(fragment: Fragment, lazy: Lazy<ViewModelStoreOwner>) :
    Function0<Factory> {
    private val fragment: Fragment
    private val lazy: Lazy<ViewModelStoreOwner>

    init {
        this.fragment = fragment
        this.lazy = lazy
    }

    override operator fun invoke(): Factory {
        val owner = lazy.value
        // The as? cast yields null for owners without a default factory, which sends the call to
        // the fragment's factory.
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        return hasDefaultFactory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
