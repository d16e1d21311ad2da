package se.tormevik.washington.injection

import android.app.Application
import android.content.Context

/**
 * The one service locator of the app. The Application sets it up with [init] before anything reads it;
 * the code reaches the same things under several names, each a one-line alias here.
 */
object ServiceLocator {
    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getInstance(): ServiceLocator = this

    val context: Context get() = application
    val applicationContext: Context get() = application

    @JvmStatic
    fun appContext(): Context = application

    @JvmStatic
    fun getAppContext(): Context = application

    // ---- app shell: state, scope, analytics, preferences, location (start) ----

    // ---- backend: network, data providers, stores ----

    // ---- tickets ----

    // ---- purchase and payment ----

    // ---- journeys and stops ----

    // ---- account and settings ----

    // ---- information, push, emergency ----
}
