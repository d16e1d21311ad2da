package se.tormevik.washington.notification

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.traffictracking.TrafficTrackingSettingsFragment

/**
 * Deviations on the journeys the user tracks or subscribes to (push action "DeviationSubscription"):
 * each is posted as a notification that opens My journeys at that journey, unless My journeys shows
 * it already ([se.tormevik.washington.inbox.TrackingNotifier]) or traffic tracking notifications
 * are turned off, and is handed to the screens that
 * listen (the inbox, which reloads).
 */
object MyJourneyNotificationHandler {
    const val HANDLER_KEY = "MyJourneyNotificationHandler"

    private val listeners = CopyOnWriteArraySet<(String) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun showDeviation(id: String, header: String, details: String) {
        val enabled = TrafficTrackingSettingsFragment.isEnabled(
            ServiceLocator.appContext().getString(R.string.preference_key_traffictracking)
        )
        if (enabled && !ServiceLocator.getTrackingNotifier().isRegistered(id, HANDLER_KEY)) {
            ServiceLocator.getNotificationSender()
                .sendNotification(header, details, NotificationSender.MY_JOURNEY_CHANNEL, id, true)
        }
        mainHandler.post { listeners.forEach { it(id) } }
    }
}
