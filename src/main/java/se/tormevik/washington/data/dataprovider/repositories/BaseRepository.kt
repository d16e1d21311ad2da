package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import retrofit2.Response
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.net.ResponseHandler

/**
 * Base of the coroutine repositories: every call passes the registration gate first. A call whose
 * caller goes away (a closed screen's scope) still runs to its end: a registration round it started
 * would otherwise keep the gate shut for every later call.
 */
open class BaseRepository(protected val apiController: RegistrationDispatcher) {

    private val callHandler = ResponseHandler()

    protected suspend fun <T> call(scope: CoroutineScope, block: suspend () -> Response<T>): ApiResult<T?> =
        withContext(NonCancellable) { apiController.registerAndDispatch(scope) { callHandler.handle(scope, block) } }
}
