package se.tormevik.washington.inbox

import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.notification.MyJourneyNotificationHandler
import se.tormevik.washington.notification.NotificationSender

/**
 * The journeys whose notifications My journeys shows in the list while it is on screen: [register]
 * takes the notification of a journey (tag) away and keeps later ones of it from being posted,
 * until [stop] (the screen pauses).
 */
class TrackingNotifier {
    private val registered = mutableMapOf<String, String>()

    @Synchronized
    fun register(tag: String, handlerKey: String) {
        registered[tag] = handlerKey
        if (handlerKey == MyJourneyNotificationHandler.HANDLER_KEY) {
            ServiceLocator.getNotificationSender().cancel(tag, NotificationSender.MY_JOURNEY_CHANNEL)
        }
    }

    @Synchronized
    fun isRegistered(tag: String, handlerKey: String): Boolean = registered[tag] == handlerKey

    @Synchronized
    fun clear() {
        registered.clear()
    }

    companion object {
        @JvmStatic
        fun stop() {
            ServiceLocator.getTrackingNotifier().clear()
        }
    }
}
