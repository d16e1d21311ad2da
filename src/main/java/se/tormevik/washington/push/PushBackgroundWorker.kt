package se.tormevik.washington.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import se.tormevik.utilities.Logger

/**
 * Handles a push message later, in the background: the message's action and data are handed to
 * the action's handler in [PushHandlerRegistry] once the work runs (with a network connection when
 * asked for).
 */
class PushBackgroundWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION) ?: return Result.failure()
        val data = inputData.getString(KEY_DATA)
        val handler = PushHandlerRegistry.getHandler(action)
        if (handler == null) {
            Logger.warn(TAG, "No handler for push action $action")
            return Result.failure()
        }
        handler.handle(applicationContext, action, data)
        return Result.success()
    }

    companion object {
        private val TAG = PushBackgroundWorker::class.java.simpleName
        private const val KEY_ACTION = "action"
        private const val KEY_DATA = "data"

        /** Schedules the handling of the push message [action] with [data]; [needsNetwork] waits for a connection. */
        @JvmStatic
        fun schedule(context: Context, action: String, data: String?, needsNetwork: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (needsNetwork) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED)
                .build()
            val request = OneTimeWorkRequestBuilder<PushBackgroundWorker>()
                .setConstraints(constraints)
                .setInputData(workDataOf(KEY_ACTION to action, KEY_DATA to data))
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
