package se.tormevik.washington.account

import se.tormevik.washington.injection.ServiceLocator

/** The stored account session as the workers, push handlers and view models reach it. */
object AccountSessionUtils {
    @JvmStatic
    fun clearSession() = ServiceLocator.sessionManager.clear()

    @JvmStatic
    fun isLoggedIn(): Boolean = ServiceLocator.sessionManager.isLoggedIn()

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) = ServiceLocator.sessionManager.setLoggedIn(loggedIn)
}
