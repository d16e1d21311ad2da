/*
 * Calls the producer, which is typed as Any, and casts its result to ViewModelStoreOwner; a result
 * of any other type throws ClassCastException.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(producer: () -> Any) :
    Function0<ViewModelStoreOwner> {
    private val producer: () -> Any

    init {
        this.producer = producer
    }

    override operator fun invoke(): ViewModelStoreOwner {
        return producer.invoke() as ViewModelStoreOwner
    }
}
