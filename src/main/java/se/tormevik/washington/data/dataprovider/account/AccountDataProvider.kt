package se.tormevik.washington.data.dataprovider.account

import app.convert.RequestState
import com.google.gson.Gson
import com.google.gson.JsonObject
import connect.TicketConnectResult
import model.LoginDataModel
import response.ResponseCache
import response.TypeKey
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.utilities.net.RequestUrl
import se.tormevik.washington.data.dataprovider.NetworkCallbackAdapter
import se.tormevik.washington.net.AppSecurityManager
import se.tormevik.washington.net.BackendApi2
import se.tormevik.washington.view.ViewCallback

/**
 * The customer account's backend calls (callback-style, on BackendApi2): sign-in with the stored session,
 * account creation, password reset by e-mail or SMS, password change, session-token and e-mail-link
 * verification, and binding this device's tickets to the account. Each request carries a tag;
 * [cancelRequest] cancels the requests of one tag, and a retry resends the same request.
 */
class AccountDataProvider(
    private val backendApi: () -> BackendApi2,
    private val registrationId: () -> String,
    private val securityManager: AppSecurityManager
) {
    private val gson = Gson()
    private val errorConverter = RequestState()

    private fun <T> send(
        path: String, method: HttpRequest.HttpMethod, body: Map<String, String?>?, type: Class<T>,
        callback: ViewCallback<T>, tag: Any?, sessionToken: String? = null
    ) {
        val api = backendApi()
        val headers = api.getDefaultHeaders().apply { sessionToken?.let { put(SESSION_HEADER, it) } }
        val adapter = object : NetworkCallbackAdapter<T, T>(callback, errorConverter, securityManager) {
            override fun onSuccess(result: T) = callback.onSuccess(result)

            override fun retry() = send(path, method, body, type, callback, tag, sessionToken)
        }
        api.sendPurchaseRequest(
            RequestUrl(api.getBaseUrl() + path), headers, null, body?.let { gson.toJson(it) }, adapter,
            ResponseCache(TypeKey(type)), tag, method
        )
    }

    /** Signs in again with the stored session token. */
    fun login(callback: ViewCallback<Any>, sessionToken: String, tag: Any?) =
        send("v1/MyAccount/Login", HttpRequest.HttpMethod.POST, mapOf("token" to sessionToken),
            JsonObject::class.java, callback.widen(), tag, sessionToken)

    fun createAccount(
        callback: ViewCallback<Any>, personalNumber: String?, customerNumber: String?, phoneNumber: String,
        email: String, password: String, tag: Any?
    ) = send(
        "v1/MyAccount", HttpRequest.HttpMethod.POST,
        mapOf("personalNumber" to personalNumber, "customerNumber" to customerNumber, "phoneNumber" to phoneNumber,
            "email" to email, "password" to password),
        JsonObject::class.java, callback.widen(), tag
    )

    /** Sends a reset code to the account's e-mail ("Email") or phone ("sms"). */
    fun resetPassword(callback: ViewCallback<Any>, userIdentifier: String, method: String, tag: Any?) =
        send("v1/MyAccount/ResetPassword", HttpRequest.HttpMethod.POST,
            mapOf("userIdentifier" to userIdentifier, "method" to method), JsonObject::class.java, callback.widen(), tag)

    fun resetPasswordSms(callback: ViewCallback<Any>, userIdentifier: String, verificationCode: String, tag: Any?) =
        send("v1/MyAccount/ResetPassword/Sms", HttpRequest.HttpMethod.POST,
            mapOf("userIdentifier" to userIdentifier, "verificationCode" to verificationCode),
            JsonObject::class.java, callback.widen(), tag)

    fun updatePassword(callback: ViewCallback<Any>, userIdentifier: String, newPassword: String, token: String?, tag: Any?) =
        send("v1/MyAccount/Password", HttpRequest.HttpMethod.PUT,
            mapOf("userIdentifier" to userIdentifier, "newPassword" to newPassword, "token" to token),
            JsonObject::class.java, callback.widen(), tag)

    fun verifyToken(sessionToken: String, callback: ViewCallback<LoginDataModel>, tag: Any?) =
        send("v1/MyAccount/Token", HttpRequest.HttpMethod.GET, null, LoginDataModel::class.java, callback, tag, sessionToken)

    fun verifyEmail(contactAction: String, crmGuid: String, linkId: String, callback: ViewCallback<LoginDataModel>, tag: Any?) =
        send("v1/MyAccount/VerifyEmail", HttpRequest.HttpMethod.POST,
            mapOf("contactAction" to contactAction, "crmGuid" to crmGuid, "linkId" to linkId),
            LoginDataModel::class.java, callback, tag)

    /** Binds the tickets of this app to the signed-in account. */
    fun bindTickets(sessionToken: String, callback: ViewCallback<TicketConnectResult>, tag: Any?) =
        send("v1/Application/${registrationId()}/MyAccount/Tickets", HttpRequest.HttpMethod.POST, null,
            TicketConnectResult::class.java, callback, tag, sessionToken)

    fun cancelRequest(tag: Any?) = backendApi().cancel(tag)

    /** A callback of Any takes the JSON answer as it came. */
    @Suppress("UNCHECKED_CAST")
    private fun ViewCallback<Any>.widen(): ViewCallback<JsonObject> = this as ViewCallback<JsonObject>

    companion object {
        private const val SESSION_HEADER = "myAccountToken"
    }
}
