/*
 * Fetches the current Firebase Messaging token inside a WorkManager worker and hands it to
 * PushTokens. schedule enqueues the work as unique, named work that waits for a connection, so
 * repeated calls keep only the latest request.
 */
package se.tormevik.washington.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import se.tormevik.utilities.Logger

/**
 * Registers the device for push messages after the app's registration changed: the current Firebase
 * Messaging token goes to the backend (PushTokens), once the device is online.
 */
class RegisterForPushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = try {
        // Tasks.await blocks the worker's background thread until the token task ends, and throws
        // when the task fails, which lands in the catch below.
        val token = Tasks.await(FirebaseMessaging.getInstance().token)
        PushTokens.register(token)
        Result.success()
    } catch (e: Exception) {
        Logger.warn(TAG, "No push token: ${e.message}")
        // A failed result ends this request with no retry; only the next schedule call tries
        // again.
        Result.failure()
    }

    companion object {
        private val TAG = RegisterForPushWorker::class.java.simpleName
        private const val WORK_NAME = "registerForPush"

        @JvmStatic
        fun schedule(context: Context) {
            val request = OneTimeWorkRequestBuilder<RegisterForPushWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // REPLACE cancels any pending or running request under the same name before this one
            // is enqueued.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
