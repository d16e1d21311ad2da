package se.tormevik.washington

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import se.tormevik.washington.injection.ServiceLocator

/**
 * The app's Application: sets up the service locator before anything reads it, then follows the
 * process into the foreground and background.
 */
class WashingtonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ServiceLocator.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
    }
}
