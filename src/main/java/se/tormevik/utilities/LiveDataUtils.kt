package se.tormevik.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataUtils {

    /** A LiveData of [combine] applied to the latest values of the four sources, updated when any changes. */
    @JvmStatic
    fun <A, B, C, D, R> combine(
        first: LiveData<A>,
        second: LiveData<B>,
        third: LiveData<C>,
        fourth: LiveData<D>,
        combine: (A?, B?, C?, D?) -> R?
    ): LiveData<R> = MediatorLiveData<R>().apply {
        val update = { value = combine(first.value, second.value, third.value, fourth.value) }
        addSource(first) { update() }
        addSource(second) { update() }
        addSource(third) { update() }
        addSource(fourth) { update() }
    }
}
