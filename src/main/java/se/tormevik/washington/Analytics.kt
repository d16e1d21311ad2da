package se.tormevik.washington

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes

/**
 * Screen views and events, named by string resources, sent through an [AnalyticsTracker].
 * Events carry category, action and label (and optionally a value) as parameters.
 */
class Analytics(private val context: Context, private val tracker: AnalyticsTracker) {

    fun trackScreen(activity: Activity, @StringRes screenName: Int) {
        tracker.setCurrentScreen(activity, context.getString(screenName))
    }

    /** A label of 0 sends the event without one. */
    fun trackEvent(@StringRes category: Int, @StringRes action: Int, @StringRes label: Int = 0) {
        tracker.logEvent(context.getString(category), params(action, label))
    }

    fun trackValue(@StringRes category: Int, @StringRes action: Int, @StringRes label: Int, value: Long) {
        tracker.logEvent(context.getString(category), params(action, label).apply { putLong(PARAM_VALUE, value) })
    }

    private fun params(@StringRes action: Int, @StringRes label: Int) = Bundle().apply {
        putString(PARAM_ACTION, context.getString(action))
        if (label != 0) putString(PARAM_LABEL, context.getString(label))
    }

    companion object {
        const val PARAM_ACTION = "action"
        const val PARAM_LABEL = "label"
        const val PARAM_VALUE = "value"
    }
}

/**
 * Sends one event through the given tracker.
 */
fun trackEvent(tracker: Analytics, @StringRes category: Int, @StringRes action: Int, @StringRes label: Int) {
    tracker.trackEvent(category, action, label)
}
