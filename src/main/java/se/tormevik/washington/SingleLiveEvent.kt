package se.tormevik.washington

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events (navigation, dialogs, toasts): each value set is delivered once,
 * to one observer, and not again after a configuration change. [call] sends an event without data.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    fun call() {
        value = null
    }

    /** The same event without data, under the name EventLiveData's users call it. */
    @MainThread
    fun trigger() = call()
}

/** The same one-shot LiveData under the name some view models use. */
typealias EventLiveData<T> = SingleLiveEvent<T>
