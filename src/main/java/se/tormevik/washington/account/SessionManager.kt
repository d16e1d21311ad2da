package se.tormevik.washington.account

import android.content.Context
import com.google.gson.Gson
import model.LoginDataModel

/**
 * Keeps the signed-in account: its token (read by the ticket session as "sessionToken" in the
 * same preferences file) and the login data the backend answered with.
 */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getSessionToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getLoginData(): LoginDataModel? =
        prefs.getString(KEY_LOGIN_DATA, null)?.let { gson.fromJson(it, LoginDataModel::class.java) }

    fun setLoginData(loginData: LoginDataModel) {
        prefs.edit()
            .putString(KEY_TOKEN, loginData.accountToken)
            .putString(KEY_LOGIN_DATA, gson.toJson(loginData))
            .putBoolean(KEY_LOGGED_IN, true)
            .apply()
    }

    /** The same store under the name the e-mail link verification uses. */
    fun saveLoginData(loginData: LoginDataModel) = setLoginData(loginData)

    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_LOGGED_IN, false) && !getSessionToken().isNullOrEmpty()

    fun setLoggedIn(loggedIn: Boolean) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
    }

    /** Forgets the token and the login data. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val FILE = "account_session"
        const val KEY_TOKEN = "sessionToken"
        const val KEY_LOGIN_DATA = "loginData"
        const val KEY_LOGGED_IN = "loggedIn"
    }
}
