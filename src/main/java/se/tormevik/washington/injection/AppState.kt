package se.tormevik.washington.injection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Process-wide state of the running app: whether the start-up work has been launched
 * (StartupLauncher) and whether the app is in the foreground (ForegroundBackgroundListener).
 */
class AppState {
    private val startupCompleted = MutableLiveData(false)
    private val inForeground = MutableLiveData(false)

    fun setStartupCompleted(completed: Boolean) {
        startupCompleted.postValue(completed)
    }

    fun isStartupCompleted(): LiveData<Boolean> = startupCompleted

    fun setInForeground(foreground: Boolean) {
        inForeground.postValue(foreground)
    }

    fun isInForeground(): LiveData<Boolean> = inForeground
}
