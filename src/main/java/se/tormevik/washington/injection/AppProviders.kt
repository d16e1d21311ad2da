/*
 * Supplies fixed values and small factories to other code: constant delays, durations and flags,
 * no-op callbacks, an OkHttp builder with timeouts set, an analytics tracker backed by Firebase,
 * ticket expiry, and screen brightness handling. The object has no fields, so each call depends
 * only on its arguments and the libraries it calls. Every member except getApiConfig is
 * @JvmStatic, so Java can call those as static methods.
 */
package se.tormevik.washington.injection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import okhttp3.OkHttpClient
import se.tormevik.utilities.ScreenUtils
import se.tormevik.utilities.orZero
import se.tormevik.washington.AnalyticsTracker
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.net.ApiConfig
import se.tormevik.washington.net.TransportLayerConfig
import se.tormevik.washington.ticket.TicketValidity
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketDetails
import se.tormevik.washington.view.model.TicketViewModel
import java.util.Date
import java.util.concurrent.TimeUnit

object AppProviders {

	@JvmStatic
	fun getZeroDelay(): Long = 0L

	@JvmStatic
	fun getNullString(): String? = null

	fun getApiConfig(baseConfiguration: BaseConfiguration): ApiConfig =
		baseConfiguration.apiConfig()

	@JvmStatic
	fun emptyConfigList(): List<PaymentConfig> = emptyList()

	/**
	 * Evaluates to 3,600,000 ms.
	 */
	@JvmStatic
	fun getOneHourMillis(): Long = TimeUnit.HOURS.toMillis(1L)

	/**
	 * Evaluates to 2,592,000,000 ms, which is 30 × 86,400,000.
	 */
	@JvmStatic
	fun getThirtyDaysMillis(): Long = TimeUnit.DAYS.toMillis(30L)

	@JvmStatic
	fun isDisabledFlag(): Boolean = false

	/**
	 * Applies the given brightness for active or used tickets when enabled,
	 * and resets to the system brightness when disabled.
	 */
	@JvmStatic
	fun setScreenBrightness(
		activity: Activity,
		ticketStatus: TicketStatus?,
		isBrightnessBoostEnabled: Boolean,
		brightnessValue: Float
	) {
		// If the boost is on but the status is null, or anything other than ACTIVE or USED,
		// neither branch runs and the current brightness stays as it is.
		if (isBrightnessBoostEnabled && (ticketStatus == TicketStatus.ACTIVE || ticketStatus == TicketStatus.USED)) {
			ScreenUtils.setBrightness(activity, brightnessValue)
		} else if (!isBrightnessBoostEnabled) {
			ScreenUtils.setBrightness(activity, -1f)
		}
	}

	/**
	 * A null date short-circuits to false before DateFormatter.isToday is reached.
	 */
	@JvmStatic
	fun hasMetaData(metaData: TicketDetails): Boolean =
		metaData.date() != null && DateFormatter.isToday(metaData.date())

	@JvmStatic
	fun doNothing() {}

	@JvmStatic
	fun noopShowMessage(context: Context, text: String) {}

	@JvmStatic
	fun isViewHidden(rootView: View): Boolean = false

	/**
	 * Adds TicketValidity.validityDuration() to validFrom in epoch milliseconds. For example,
	 * 1,000 plus a 3,600,000 duration gives Date(3,601,000). orZero() supplies the base when
	 * validFrom is null.
	 */
	@JvmStatic
	fun getTicketExpiry(ticket: TicketViewModel): Date =
		Date(ticket.validFrom?.time.orZero() + TicketValidity.validityDuration())

	/**
	 * Returns the builder unbuilt, so callers can add settings before build(). The config's three
	 * timeouts are all read as milliseconds.
	 */
	@JvmStatic
	fun createHttpClient(transportLayerConfig: TransportLayerConfig): OkHttpClient.Builder =
		OkHttpClient.Builder()
			.connectTimeout(transportLayerConfig.connectTimeout(), TimeUnit.MILLISECONDS)
			.readTimeout(transportLayerConfig.readTimeout(), TimeUnit.MILLISECONDS)
			.writeTimeout(transportLayerConfig.writeTimeout(), TimeUnit.MILLISECONDS)

	@JvmStatic
	fun createAnalyticsTracker(context: Context): AnalyticsTracker {
		// The Firebase instance is fetched once and captured by the returned tracker. Its
		// setCurrentScreen passes null as the screen class override.
		val firebase = FirebaseAnalytics.getInstance(context)
		return object : AnalyticsTracker {
			override fun setCurrentScreen(activity: Activity, screenName: String) {
				firebase.setCurrentScreen(activity, screenName, null)
			}

			override fun logEvent(eventName: String, params: Bundle) {
				firebase.logEvent(eventName, params)
			}
		}
	}
}
