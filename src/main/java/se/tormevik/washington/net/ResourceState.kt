package se.tormevik.washington.net

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The state of the app's registration round: whether one is pending (the dispatcher holds calls
 * only while one is), and the last error it met. A call that arrived between the release of the
 * held messages and the end of the round held them again; the end of the round lets those go too.
 */
class ResourceState(private val apiDispatcher: ApiDispatcher) {
    val pendingRegistration = AtomicBoolean(false)

    init {
        apiDispatcher.roundPending = pendingRegistration::get
    }

    @Volatile
    var lastError: NetworkError<*>? = null
        private set

    fun onRegistrationComplete() {
        lastError = null
        pendingRegistration.set(false)
        apiDispatcher.releaseMessages()
    }

    /** A failed round ends the pending state, so the next call can register again. */
    fun reportNetworkError(error: NetworkError<*>) {
        Logger.log(TAG, "Registration failed: $error")
        lastError = error
        pendingRegistration.set(false)
        se.tormevik.washington.emergency.EmergencyRepository.onBackendFailure(error)
    }

    companion object {
        private val TAG = ResourceState::class.java.simpleName
    }
}
