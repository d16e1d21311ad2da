package se.tormevik.washington

import androidx.lifecycle.LifecycleObserver
import se.tormevik.washington.injection.ServiceLocator

/**
 * Follows the app process into the foreground and background (registered on
 * ProcessLifecycleOwner; ForegroundBackgroundListener_LifecycleAdapter calls it) and keeps
 * AppState's foreground flag.
 */
class ForegroundBackgroundListener : LifecycleObserver {

    fun onMoveToForeground() {
        ServiceLocator.appState().setInForeground(true)
    }

    fun onMoveToBackground() {
        ServiceLocator.appState().setInForeground(false)
    }
}
