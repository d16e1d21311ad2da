package se.tormevik.washington.net

import se.tormevik.washington.data.model.AppInfo

/**
 * What the registration gate needs to know about the app's registration with the backend.
 */
interface RegistrationHandler {
    /** True when the app holds a registration (an AppInfo from the backend). */
    val isRegistered: Boolean
    val currentAppInfo: AppInfo?
    fun saveAppInfo(current: AppInfo?, appInfo: AppInfo)
    /** True when the device parameters differ from those the backend last got. */
    fun paramsChanged(): Boolean
    /** The parameters were sent: the current ones become the registered ones. */
    fun markParamsSent(current: AppInfo?)
}
