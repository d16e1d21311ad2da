package se.tormevik.washington

import android.app.Activity
import android.os.Bundle

/**
 * What the app sends to its analytics backend; AppProviders.createAnalyticsTracker builds the
 * Firebase Analytics one.
 */
interface AnalyticsTracker {
    fun setCurrentScreen(activity: Activity, screenName: String)

    fun logEvent(eventName: String, params: Bundle)
}
