package se.tormevik.washington

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import se.tormevik.washington.injection.ServiceLocator

/**
 * The app's Application: sets up the service locator before anything reads it, then follows the
 * process into the foreground and background. Library manifests are not merged, so WorkManager's own
 * initializer never runs: the Application provides its configuration and WorkManager.getInstance
 * initialises it on first use (the message queue, ticket syncs, push registration).
 */
class WashingtonApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        ServiceLocator.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
    }
}
