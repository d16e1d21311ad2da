package se.tormevik.washington

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkRequest

/**
 * Hands background work (purchase polling, ...) to WorkManager, which the application configures.
 */
object WorkScheduler {
    @JvmStatic
    fun enqueue(context: Context, request: WorkRequest) {
        WorkManager.getInstance(context).enqueue(request)
    }
}
