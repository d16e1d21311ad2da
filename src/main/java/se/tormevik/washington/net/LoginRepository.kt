/*
 * Sends registration and parameter updates through a ResourceApi taken fresh from the supplier on
 * each call, with outcomes wrapped as ApiResult by ResponseHandler. Registration takes two round
 * trips: a challenge requested with a new client guid, then the registration itself answering that
 * challenge. Both requests are signed by sign(), an HMAC over the value joined to the device id
 * under the current registration key. Each method reads one DeviceParams snapshot and uses it for
 * all of its requests.
 */
package se.tormevik.washington.net

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import login.LoginRequest
import model.LoginDataModel
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.AppInfo
import se.tormevik.washington.data.model.ApplicationUpdateResponse
import java.util.UUID

/**
 * Registers the app with the backend (a challenge first, then POST v1/Application signed with the
 * registration key) and sends changed device parameters (PUT v1/Application).
 */
class LoginRepository(
    private val context: Context,
    private val resourceApi: () -> ResourceApi,
    private val responseHandler: ResponseHandler,
    private val deviceParams: DeviceParams,
    private val registrationKey: () -> String
) {

    /**
     * Returns the backend's AppInfo; storing it and releasing held calls is left to the caller.
     */
    suspend fun registerApp(scope: CoroutineScope): ApiResult<AppInfo?> {
        // Resolved once, so both steps of a registration hit the same client.
        val api = resourceApi()
        val p = deviceParams.current()
        // A new guid each attempt, so no two challenge requests share one.
        val clientGuid = UUID.randomUUID().toString()
        val challenge = responseHandler.handle(scope) {
            api.requestChallenge(clientGuid, p.modelName, p.appVersion, sign(clientGuid, p.deviceId), p.deviceId)
        }
        val challengeGuid = challenge.data?.guid
        // Both a failed challenge and a successful answer without a guid end here, returning the
        // challenge's outcome with null as its data.
        if (!challenge.isSuccess() || challengeGuid == null) {
            return challenge.map { null }
        }
        return responseHandler.handle(scope) {
            // The challenge guid is sent back with its signature; for guid "g1" and device id
            // "d1", sign HMACs the string "g1d1".
            api.registerApplication(
                p.platform, p.modelName, p.appVersion, p.osVersion, p.osVersionExtra, p.appBuildVersion,
                p.deviceId, p.heightPx, p.widthPx, p.dpiX, p.dpiY, p.dpiBucket,
                challengeGuid, sign(challengeGuid, p.deviceId)
            )
        }
    }

    /**
     * Unlike registration, this sends screenBrightness too, and it needs no challenge.
     */
    suspend fun updateAppParams(scope: CoroutineScope): ApiResult<ApplicationUpdateResponse?> {
        val api = resourceApi()
        val p = deviceParams.current()
        return responseHandler.handle(scope) {
            api.updateApplication(
                p.platform, p.modelName, p.appVersion, p.osVersion, p.osVersionExtra, p.appBuildVersion,
                p.deviceId, p.heightPx, p.widthPx, p.dpiX, p.dpiY, p.dpiBucket, p.screenBrightness
            )
        }
    }

    /**
     * Signs the account in with user name (e-mail) and password (v1/MyAccount/Login); [forceLogin]
     * takes the session over from another device. The answer is the account's login data.
     */
    suspend fun login(scope: CoroutineScope, username: String, password: String, forceLogin: Boolean): ApiResult<LoginDataModel> =
        responseHandler.handle(scope) { resourceApi().login(LoginRequest(username, password, deviceParams.current().deviceId), forceLogin) }
            .map { com.google.gson.Gson().fromJson(it, LoginDataModel::class.java) }

    /**
     * The key is read on every call, so a changed registration key takes effect on the next
     * signature.
     */
    private fun sign(value: String, deviceId: String): String =
        RegistrationChallenge.sign(value + deviceId, registrationKey())
}
