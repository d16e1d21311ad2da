/*
 * Tracks an emergency state returned by a backend error-report call, and keeps polling while that
 * state stays valid. A failure reaches startPolling, which runs at most once per minute and only
 * while no polling job exists. The job sends a report, and it publishes that report only if the
 * report is valid and a ping to the backend fails. It then resends the report every minute until
 * the state turns invalid or null. stopPolling, or a successful ping in fetchEmergencyInfo, clears
 * the state and cancels the job. The companion flow passes backend failures from callers to
 * whoever collects them.
 */
package se.tormevik.washington.emergency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import se.tormevik.utilities.net.ClientRegistration
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.data.model.JourneyState
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.net.ResponseHandler

class EmergencyRepository(private val responseHandler: ResponseHandler,
                          apiController: RegistrationDispatcher,
                          private val webService: EmergencyService) : BaseRepository(apiController) {

    /**
     * Null means no emergency; journeyStateFlow turns null into a default JourneyState for
     * collectors.
     */
    private val mutableState =  MutableStateFlow<JourneyState?>(null)

    val state = mutableState.asStateFlow()

    /**
     * Time of the last accepted startPolling call; starting at 0 lets the first call pass the
     * one-minute check.
     */
    private var lastRefreshMillis: Long = 0
    /**
     * Non-null while a polling coroutine runs; the coroutine resets it to null on every exit path
     * it reaches itself.
     */
    private var pollingJob: Job? = null

    /**
     * Any thrown error, including a network failure, gives null, which the caller treats the same
     * as an invalid state.
     */
    private suspend fun sendErrorReport(errorMessage: String, statusCode: Int?, cause: Throwable) : JourneyState? {
        return try {
            val type = cause::class.java.simpleName
            val response = webService.reportError("washington", errorMessage,
                "Android", ClientRegistration.clientRegistrationId, statusCode, type)
            response.body()
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun pingBackend(scope: CoroutineScope): ApiResult<CardRemovalResult?> =
        responseHandler.handle(scope) { ServiceLocator.resourceApi().get().pingApp() }

    suspend fun startPolling(scope: CoroutineScope, errorMessage: String, statusCode: Int?, cause: Throwable) {

        // One minute serves both as the throttle window and as the polling interval.
        val minIdle = TimeUnit.MINUTES.toMillis(1)

        if (pollingJob != null) {
            return
        }

        // Example: a second failure 30 seconds after an accepted one returns here, even if the
        // first job has already ended.
        if (System.currentTimeMillis() - lastRefreshMillis <= minIdle) {
            return
        } else {
            lastRefreshMillis = System.currentTimeMillis()
        }

        pollingJob?.cancel()

        pollingJob = scope.launch {

            var errorReport = sendErrorReport(errorMessage, statusCode, cause)

            // A missing or invalid report ends the job without touching the published state.
            when (errorReport != null && EmergencyStateValidator.isValid(errorReport)) {
                true -> {
                    // fall through and start polling
                }
                false -> {
                    // abort, pollingJob == null
                    pollingJob = null
                    return@launch
                }
            }

            /* Response is valid */

            when (pingBackend(scope).isSuccess()) {
                // A reachable backend means nothing is published and no emergency is shown.
                true -> {
                    // abort, pollingJob == null
                    pollingJob = null
                    return@launch
                }
                false -> {
                    // fall through
                }
            }

            /* Remote resources were not loaded */

            mutableState.emit(errorReport)

            while(mutableState.value?.let { EmergencyStateValidator.isValid(it) } == true) {

                // Waits first, so each new report goes out one minute after the previous one.
                delay(minIdle)

                errorReport = sendErrorReport(errorMessage, statusCode, cause)
                // A failed or invalid report publishes null, which ends the loop at the next
                // check.
                mutableState.emit(errorReport?.takeIf { EmergencyStateValidator.isValid(it) })

                pingBackend(scope)
            }

            /* Report is invalid or loading complete */

            // abort, pollingJob == null
            pollingJob = null
        }
    }

    /** The reported emergency states (MainScreenViewModel); a cleared state (null) comes as an inactive one. */
    fun journeyStateFlow(): Flow<JourneyState> = state.map { it ?: JourneyState() }

    /** Reports a failed backend call (MainScreenViewModel): starts the polling of [startPolling]. */
    suspend fun sendErrorReport(scope: CoroutineScope, path: String, statusCode: Int?, cause: Throwable) =
        startPolling(scope, path, statusCode, cause)

    /** Checks whether the backend answers again; if it does, the emergency state ends. */
    suspend fun fetchEmergencyInfo() = coroutineScope {
        // coroutineScope supplies a scope for the ping and waits for its children before
        // returning.
        if (pingBackend(this).isSuccess()) stopPolling()
    }

    /**
     * Emits null first so collectors see the inactive state, then cancels the job, which also
     * interrupts a pending delay.
     */
    suspend fun stopPolling() {
        mutableState.emit(null)
        pollingJob?.cancel()
        pollingJob = null
    }

    companion object {
        /**
         * There is no replay, so failures emitted while nobody collects are lost; up to 16 can
         * wait for slow collectors.
         */
        private val failures = MutableSharedFlow<NetworkError<*>>(extraBufferCapacity = 16)

        /** The backend failures to report (MainActivity hands each to MainScreenViewModel.reportError). */
        @JvmStatic
        fun backendFailures(): SharedFlow<NetworkError<*>> = failures.asSharedFlow()

        /** A backend call failed (ResourceState.reportNetworkError). */
        @JvmStatic
        fun onBackendFailure(error: NetworkError<*>) {
            // tryEmit never suspends, so non-suspending code can call this; when the buffer is
            // full the error is dropped.
            failures.tryEmit(error)
        }
    }
}
