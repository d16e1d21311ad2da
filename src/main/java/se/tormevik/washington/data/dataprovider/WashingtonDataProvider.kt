/*
 * Gives screens one entry point for local settings and backend requests. Most properties and
 * setters pass straight through to TravelDataProvider. Each request wraps the caller's
 * ResultCallback in an anonymous NetworkCallbackAdapter, which supplies retry and onSuccess and
 * hands results, or local storage updates, back to the caller. Requests tied to a requestObject
 * first cancel pending calls under that object. Two flags remember a true storage answer for the
 * life of this instance.
 */
package se.tormevik.washington.data.dataprovider

import androidx.appcompat.app.AppCompatDelegate
import app.convert.RequestState
import com.google.gson.Gson
import java.util.Locale
import stopareas.StopAreasDataModel
import location.SavedLocation
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.LogLevel
import se.tormevik.washington.data.model.BackendLoggerBody
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.inbox.FollowUnfollowDeviationRequestBody
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.language.Language
import se.tormevik.washington.net.AppSecurityManager
import se.tormevik.washington.net.WebService
import se.tormevik.washington.search.MapSearchFilterSettings
import se.tormevik.washington.view.ErrorMapper
import se.tormevik.washington.view.ResultCallback

/**
 * Wraps the local storage and the web service. Every network call goes through a
 * NetworkCallbackAdapter that shares one errorConverter and the securityManager.
 */
class WashingtonDataProvider(
    private val storage: TravelDataProvider,
    private val securityManager: AppSecurityManager
) {
    companion object {
        private val TAG = WashingtonDataProvider::class.java.simpleName
    }

    /**
     * This one RequestState is passed to every adapter created by this provider.
     */
    private val errorConverter: RequestState = RequestState()

    /**
     * These flags only ever move from false to true. A false result is looked up in storage again
     * on the next read.
     */
    private var userCached = false
    private var sessionCached = false

    /**
     * The web service is taken from ServiceLocator once, when this provider is constructed.
     */
    private val webService: WebService = ServiceLocator.networkModule().webService()

    val isVerified: Boolean
        get() = storage.isConnected()

    val customerId: String
        get() = storage.getUserId()

    val isOnboardingDone: Boolean
        get() = storage.isNotificationPending()

    fun resetSessionFlag() {
        storage.setEnabledFlag(false)
    }

    fun enableSessionFlag() {
        storage.setAutoRefresh(true)
    }

    fun setStoredFlag(flag: Boolean) {
        storage.setVisible(flag)
    }

    fun cancelPending(requestObject: Any?) {
        webService.cancelPending(requestObject)
    }

    fun registerFirebaseToken(
        firebaseToken: String,
        callback: ResultCallback<CardRemovalResult>
    ) {
        // The adapter hands the result to the callback unchanged. On retry it sends the same token
        // again and reuses this same adapter as the callback.
        val adapter: NetworkCallbackAdapter<CardRemovalResult, CardRemovalResult> =
            object : NetworkCallbackAdapter<CardRemovalResult, CardRemovalResult>(
                callback,
                errorConverter,
                securityManager
            ) {
                override fun retry() {
                    webService.registerFirebaseToken(firebaseToken, this)
                }

                override fun onSuccess(result: CardRemovalResult) {
                    callback.onResult(result)
                }
            }

        webService.registerFirebaseToken(firebaseToken, adapter)
    }

    fun followDeviation(
        follow: Boolean,
        deviationTag: String,
        callback: ResultCallback<Void>,
        requestObject: Any
    ) {
        // The body is built from follow and deviationTag, then serialized to JSON before it is
        // sent.
        val body = FollowUnfollowDeviationRequestBody.create(follow, deviationTag)
        cancelPending(requestObject)

        val adapter: NetworkCallbackAdapter<CardRemovalResult, Void> = object :
            NetworkCallbackAdapter<CardRemovalResult, Void>(
                callback,
                errorConverter,
                securityManager
            ) {
            // Retry calls followDeviation again. That rebuilds the body, cancels pending calls
            // under requestObject again and creates a new adapter for the next attempt.
            override fun retry() {
                followDeviation(follow, deviationTag, callback, requestObject)
            }

            // Local tags are changed only after the server succeeds. Following adds the tag and
            // unfollowing removes it, then the callback gets null because its type is Void.
            override fun onSuccess(result: CardRemovalResult) {
                if (follow) {
                    storage.addTag(deviationTag)
                } else {
                    storage.removeTag(deviationTag)
                }

                callback.onResult(null)
            }
        }

        val json: String = Gson().toJson(body)
        webService.followUnfollowDeviation(json, adapter, requestObject)
    }

    fun loadStopAreas(
        requestData: String,
        callback: ResultCallback<StopAreasDataModel>,
        requestObject: Any?
    ) {
        // A null requestObject skips cancelPending. It is still passed on to fetchStopAreas.
        if (requestObject != null) {
            cancelPending(requestObject)
        }

        val adapter: NetworkCallbackAdapter<StopAreasDataModel, StopAreasDataModel> =
            object : NetworkCallbackAdapter<StopAreasDataModel, StopAreasDataModel>(
                callback,
                errorConverter,
                securityManager
            ) {
                override fun retry() {
                    loadStopAreas(requestData, callback, requestObject)
                }

                // If callback.onResult throws, the throwable is logged and sent to onError through
                // ErrorMapper. The callback can therefore see onError after its onResult has
                // already started.
                override fun onSuccess(result: StopAreasDataModel) {
                    try {
                        callback.onResult(result)
                    } catch (t: Throwable) {
                        Logger.error(TAG, "Failed to convert StopAreasDataModel", t)
                        callback.onError(ErrorMapper.fromThrowable(t))
                    }
                }
            }

        webService.fetchStopAreas(requestData, adapter, requestObject)
    }

    fun setMapSearchFilterSettings(mapSearchFilterSettings: MapSearchFilterSettings) {
        storage.setMapSearchFilterSettings(mapSearchFilterSettings)
    }

    fun getMapSearchFilterSettings(): MapSearchFilterSettings {
        return storage.getMapSearchFilterSettings()
    }

    val savedLocation: SavedLocation?
        get() = storage.getSavedLocation()

    fun setSavedLocation(savedLocation: SavedLocation?) {
        storage.setSavedLocation(savedLocation)
    }

    val cachedLoginState: Boolean?
        get() = storage.getOptInState()

    /**
     * This takes the first application locale. If get(0) gives null, for example when the app has
     * no locale of its own, it falls back to Language.defaultLocale().
     */
    val locale: Locale
        get() = AppCompatDelegate.getApplicationLocales().get(0) ?: Language.defaultLocale()

    fun logRemote(
        message: String, extra: String?, code: Int?,
        logLevel: LogLevel
    ) {
        // The log level goes into the body as its toString() text, and code is sent next to the
        // JSON.
        val json: String = Gson().toJson(BackendLoggerBody(message, extra, logLevel.toString()))

        webService.sendLog(json, code)
    }

    fun sendOperation(operation: String, requestObject: Any) {
        // Pending calls under requestObject are cancelled before the operation is sent with that
        // same object.
        cancelPending(requestObject)
        webService.performOperation(operation, requestObject)
    }

    fun setLocationEnabled(enabled: Boolean) {
        storage.setDarkMode(enabled)
    }

    fun enableFirstRun() {
        storage.setFirstRun(true)
    }

    fun disableFirstRun() {
        storage.setNotificationsEnabled(true)
    }

    fun hasKey(key: String): Boolean {
        return storage.hasKey(key)
    }

    /**
     * Example: if storage first returns false, this returns false and asks storage again on the
     * next read. Once storage returns true, every later read returns true without asking storage.
     */
    val isUserCached: Boolean
        get() {
            if (userCached) {
                return true
            }
            userCached = storage.hasConsent()

            return userCached
        }

    val isConsentAccepted: Boolean
        get() = storage.isOffline()

    /**
     * This uses the same latch as isUserCached, but over storage.isAuthenticated().
     */
    val isSessionCached: Boolean
        get() {
            if (sessionCached) {
                return true
            }
            sessionCached = storage.isAuthenticated()

            return sessionCached
        }

    /**
     * The boolean is written under the caller's key.
     */
    fun setPreference(key: String, value: Boolean) {
        storage.setFlagForKey(key, value)
    }
}
