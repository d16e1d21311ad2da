package se.tormevik.washington.injection

import android.os.Bundle
import tracking.TrackingEvent

/**
 * The purchase provider's way to the app's tracker and purchase configuration (PurchaseDataProvider3):
 * purchase events go to the app's analytics tracker; offers are cached for one hour.
 */
object Injector {

    private val tracker by lazy { AppProviders.createAnalyticsTracker(ServiceLocator.appContext()) }

    @JvmStatic
    fun getInstance(): Injector = this

    @JvmStatic
    fun getConfig(): Config = Config

    /** Logs a purchase event with the id of the purchase, order or receipt it is about. */
    fun track(event: TrackingEvent) {
        tracker.logEvent(PURCHASE_EVENT, Bundle().apply { putString("id", event.id) })
    }

    object Config {
        /** How long fetched ticket offers are served from memory, in milliseconds. */
        fun getCacheDuration(): Long = AppProviders.getOneHourMillis()
    }

    private const val PURCHASE_EVENT = "purchase"
}
