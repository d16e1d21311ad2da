package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the purchase view models: the flag that says a purchase is under way, and the jobs its
 * views start (cancelled per view).
 */
abstract class BaseViewModel : ViewModel() {

    private val flag = MutableLiveData(false)

    fun getFlagLiveData(): MutableLiveData<Boolean> = flag

    /** The same flag, as the add-on purchase reads it. */
    fun purchasing(): MutableLiveData<Boolean> = flag

    /** Stops the work started for the view with [viewId]. */
    open fun cancelJob(@IdRes viewId: Int) {}
}
