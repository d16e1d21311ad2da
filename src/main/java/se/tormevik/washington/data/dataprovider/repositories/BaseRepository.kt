package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.net.ResponseHandler

/**
 * Base of the coroutine repositories: every call passes the registration gate first.
 */
open class BaseRepository(protected val apiController: RegistrationDispatcher) {

    private val callHandler = ResponseHandler()

    protected suspend fun <T> call(scope: CoroutineScope, block: suspend () -> Response<T>): ApiResult<T?> =
        apiController.registerAndDispatch(scope) { callHandler.handle(scope, block) }
}
