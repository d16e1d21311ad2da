package se.tormevik.washington

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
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
        // FirebaseApp's own initializer (a library manifest's provider) is not merged: the options come
        // from the resources; Crashlytics (AccountViewModel.isPasswordValid, Logger) needs it.
        FirebaseApp.initializeApp(this)
        ServiceLocator.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
    }
}
