package se.tormevik.washington.net

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.ApiResult

/**
 * The gate every backend call passes. While a registration runs the calls are held
 * ([holdMessages]); [releaseMessages] lets them go out, [resetQueue] opens the gate after a failed
 * registration so that the next call can try again.
 */
class ApiDispatcher {

    @Volatile
    private var gate: CompletableDeferred<Unit>? = null

    /** True while calls go straight out (no registration holds them). */
    val isDispatching: Boolean
        get() = gate == null

    @Synchronized
    fun holdMessages() {
        if (gate == null) gate = CompletableDeferred()
    }

    @Synchronized
    fun releaseMessages() {
        gate?.complete(Unit)
        gate = null
    }

    fun resetQueue() = releaseMessages()

    suspend fun <T> dispatch(scope: CoroutineScope, block: suspend () -> ApiResult<T>): ApiResult<T> {
        gate?.await()
        return block()
    }
}
