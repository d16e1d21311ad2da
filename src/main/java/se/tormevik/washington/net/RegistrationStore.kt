package se.tormevik.washington.net

import android.content.SharedPreferences
import com.google.gson.Gson
import se.tormevik.washington.data.model.AppInfo

/**
 * Keeps the app's registration in SharedPreferences: the AppInfo the backend returned (its guid is
 * the registration id that every app-scoped call sends) and the device parameters last sent.
 */
class RegistrationStore(
    private val preferences: SharedPreferences,
    private val deviceParams: () -> Map<String, String?>
) : RegistrationHandler {

    private val gson = Gson()

    /** The registered app id, or "" before the first registration. */
    val registrationId: String
        get() = currentAppInfo?.guid.orEmpty()

    override val isRegistered: Boolean
        get() = currentAppInfo != null

    override val currentAppInfo: AppInfo?
        get() = preferences.getString(KEY_APP_INFO, null)?.let {
            runCatching { gson.fromJson(it, AppInfo::class.java) }.getOrNull()
        }

    override fun saveAppInfo(current: AppInfo?, appInfo: AppInfo) {
        preferences.edit()
            .putString(KEY_APP_INFO, gson.toJson(appInfo))
            .putString(KEY_PARAMS, gson.toJson(deviceParams()))
            .apply()
    }

    override fun paramsChanged(): Boolean =
        currentAppInfo != null && preferences.getString(KEY_PARAMS, null) != gson.toJson(deviceParams())

    override fun markParamsSent(current: AppInfo?) {
        preferences.edit().putString(KEY_PARAMS, gson.toJson(deviceParams())).apply()
    }

    /** Forgets the registration, so the next call registers anew. */
    fun clear() {
        preferences.edit().remove(KEY_APP_INFO).remove(KEY_PARAMS).apply()
    }

    companion object {
        private const val KEY_APP_INFO = "registeredAppInfo"
        private const val KEY_PARAMS = "registeredDeviceParams"
    }
}
