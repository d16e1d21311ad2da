/*
 * STAND-IN for the Firebase App Distribution tester sign-in (not served; its sign-in runs through a
 * browser and Google accounts, which this host does not have).
 *
 * The same calls as the app's wrapper: isTesterSignedIn(), signInTester() (answers the pending sign-in
 * as a Task), signOutTester(). A sign-in never completes by itself, so the tester stays signed out
 * unless a test's own call completeSignIn() signs in.
 */
package appdistribution

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class TesterAuth private constructor() {
    @Volatile
    private var signedIn = false
    private var pending: TaskCompletionSource<Void?>? = null

    fun isTesterSignedIn(): Boolean = signedIn

    @Synchronized
    fun signInTester(): Task<Void?>? =
        (pending ?: TaskCompletionSource<Void?>().also { pending = it }).task

    @Synchronized
    fun signOutTester() {
        signedIn = false
    }

    /** A test's own call: the pending (or next) sign-in succeeds. */
    @Synchronized
    fun completeSignIn() {
        signedIn = true
        pending?.setResult(null)
        pending = null
    }

    companion object {
        private val instance = TesterAuth()

        @JvmStatic
        fun instance(): TesterAuth = instance
    }
}
