package se.tormevik.washington.net

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.ApiResult

/**
 * The gate every backend call passes. While a registration runs the calls are held
 * ([holdMessages]); [releaseMessages] lets them go out, [resetQueue] opens the gate after a failed
 * registration so that the next call can try again.
 *
 * A hold counts only while a registration round is pending ([roundPending], ResourceState's flag):
 * a call that saw the round pending can hold the gate again just after the round has ended, and
 * no one would let that hold go; such a hold neither stops calls nor makes the next ones think a
 * round is on, and the next round takes it over.
 */
class ApiDispatcher {

    @Volatile
    private var gate: CompletableDeferred<Unit>? = null

    /** Whether a registration round is pending; set by the ResourceState of the round. */
    @Volatile
    var roundPending: () -> Boolean = { true }

    /** True while calls go straight out (no registration holds them). */
    val isDispatching: Boolean
        get() = gate == null || !roundPending()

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
        while (true) {
            val held = gate ?: break
            if (!roundPending()) break
            held.await()
        }
        return block()
    }
}
