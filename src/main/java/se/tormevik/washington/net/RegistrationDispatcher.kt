/*
 * Runs app registration or a parameter update before an API call when one is needed, then passes
 * the call to ApiDispatcher. Only one of these calls starts at a time: the shared
 * pendingRegistration flag is set first, and callers that see it set are held. On success the held
 * messages are released and onRegistrationComplete runs. On failure the queue is reset, a
 * NetworkError is reported, and an error result is returned without running the caller's block.
 */
package se.tormevik.washington.net

import kotlinx.coroutines.CoroutineScope
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.push.RegisterForPushWorker
import se.tormevik.washington.ticket.TicketManager

class RegistrationDispatcher(
    private val apiDispatcher: ApiDispatcher,
    private val registrationHandler: RegistrationHandler,
    private val oldHandler: ResourceState
) {

    suspend fun <T> registerAndDispatch(scope: CoroutineScope, block: suspend () -> ApiResult<T>): ApiResult<T> {
        // Both registration branches require that the dispatcher is dispatching and that no
        // registration is pending, so the first branch takes priority when both could apply.
        if (apiDispatcher.isDispatching && !oldHandler.pendingRegistration.get() && !registrationHandler.isRegistered) {
            Logger.log(TAG, "Registration needed, sending registration call")
            // Messages are held and the flag is set before the suspending network call, so callers
            // arriving meanwhile take the third branch and are held.
            apiDispatcher.holdMessages()
            oldHandler.pendingRegistration.set(true)

            val ticketsAvailable = TicketManager.current().hasTickets
            val registrationId = ServiceLocator.registrationStore().registrationId
            // An event is recorded only when the device already has tickets or a stored
            // registration id, and it notes which of the two applies.
            if (ticketsAvailable || registrationId.isNotEmpty()) {
                val hasTickets = if (ticketsAvailable) "Har biljetter" else "Saknar biljetter"
                val isRegistered = if (registrationId.isNotEmpty()) "är redan registrerad" else "är inte registrerad"
                Logger.logEvent(Logger.defaultTag, "Användare ber om nyregistrering", "$hasTickets och $isRegistered")
            }

            val registerApp = ServiceLocator.loginRepository().registerApp(scope)
            val appInfo = registerApp.data
            // A successful result with null data is treated as a failure.
            if (registerApp.isSuccess() && appInfo != null) {
                Logger.log(TAG, "App information registered successfully")
                registrationHandler.saveAppInfo(registrationHandler.currentAppInfo, appInfo)

                // Resources are synced before the held messages are released, so the held calls
                // run after the sync.
                ServiceLocator.resourceSync().sync(registrationHandler, TimeProvider.getInstance())

                apiDispatcher.releaseMessages()
                // Now we are finished with registration
                oldHandler.onRegistrationComplete()
            }
            else {
                Logger.log(TAG, "Registration failed, resetting queue to accept new registration calls")
                apiDispatcher.resetQueue()
                // code is set only for GenericErrorResult, and errorInfo only for
                // NetworkErrorResult; any other result type leaves both null.
                val code = (registerApp as? ApiResult.GenericErrorResult<*>)?.code
                val errorInfo = (registerApp as? ApiResult.NetworkErrorResult<*>)?.errorInfo
                oldHandler.reportNetworkError(
                    NetworkError(registerApp.status, code, null, registerApp.throwable, errorInfo)
                )
                // This early return means the caller's block is never dispatched for this call.
                return ApiResult.error(registerApp.errorViewModel)
            }
        } else if (apiDispatcher.isDispatching && !oldHandler.pendingRegistration.get() && registrationHandler.paramsChanged()) {
            Logger.log(TAG, "Registration update needed")
            apiDispatcher.holdMessages()
            oldHandler.pendingRegistration.set(true)
            val updateParams = ServiceLocator.loginRepository().updateAppParams(scope)
            if (updateParams.isSuccess()) {
                // Marking the current app info as sent should keep paramsChanged from triggering
                // the same update on the next call.
                registrationHandler.markParamsSent(registrationHandler.currentAppInfo)
                apiDispatcher.releaseMessages()
                // Register for push
                RegisterForPushWorker.schedule(ServiceLocator.appContext())
                // Now we are done with registration
                oldHandler.onRegistrationComplete()
            }
            else {
                Logger.log(TAG, "Registration update params failed, resetting queue to accept new registration calls")
                apiDispatcher.resetQueue()
                val code = (updateParams as? ApiResult.GenericErrorResult<*>)?.code
                val errorInfo = (updateParams as? ApiResult.NetworkErrorResult<*>)?.errorInfo
                oldHandler.reportNetworkError(
                    NetworkError(updateParams.status, code, null, updateParams.throwable, errorInfo)
                )
                return ApiResult.error(updateParams.errorViewModel)
            }
        } else if (!apiDispatcher.isDispatching || oldHandler.pendingRegistration.get()) {
            Logger.log(TAG, "Registration is not done, scheduling message for later")
            if (!apiDispatcher.isDispatching) {
                oldHandler.pendingRegistration.set(true)
            }
            if (oldHandler.pendingRegistration.get()) {
                apiDispatcher.holdMessages()
            }
        }
        else {
            Logger.log(TAG, "Registration not needed. ApiDispatcher is" + (if (apiDispatcher.isDispatching) " " else " NOT ") + "dispatching.")
        }

        // Every path that did not return an error ends here, and the dispatcher decides whether
        // the block runs now or waits while messages are held.
        return apiDispatcher.dispatch(scope, block)
    }

    companion object {
        private val TAG = RegistrationDispatcher::class.java.simpleName
    }
}
