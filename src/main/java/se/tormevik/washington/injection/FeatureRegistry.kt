/*
 * Holds compile-time feature flags and assembles feature pieces: UI extender groups for the
 * dashboard, journey details and stop details, the traffic tracking setting and its navigation,
 * push message handlers, and extra payloads. All vehicle-on-map parts share one configuration
 * object, created when the registry is first initialised. Push handlers and the payload map are
 * built lazily on first request and then reused. Each extender getter, by contrast, builds a new
 * group on every call.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.navigation.NavController
import payload.Payload
import payload.PaymentLogsPayload
import se.tormevik.washington.R
import se.tormevik.washington.StartupLauncher
import se.tormevik.washington.VehicleOnMapArgs
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.data.dataprovider.TrafficTrackingRepository
import se.tormevik.washington.onboarding.OnboardingItem
import se.tormevik.washington.push.handlers.AccountHandler
import se.tormevik.washington.push.handlers.AccountPushHandler
import se.tormevik.washington.push.handlers.DeviationHandler
import se.tormevik.washington.push.handlers.DeviationSubscriptionHandler
import se.tormevik.washington.push.handlers.GetConfigurationHandler
import se.tormevik.washington.push.handlers.NewsHandler
import se.tormevik.washington.push.handlers.OrganizationPaymentAccountsHandler
import se.tormevik.washington.push.handlers.PingBackHandler
import se.tormevik.washington.push.handlers.PushHandler
import se.tormevik.washington.push.handlers.PushMessageHandler
import se.tormevik.washington.push.handlers.ValidateMyAccountTokenHandler
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.settings.SettingsItem
import se.tormevik.washington.uiextension.DashboardUiExtenderGroup
import se.tormevik.washington.uiextension.JourneyDetailsUiExtenderGroup
import se.tormevik.washington.uiextension.StopDetailsUiExtenderGroup
import se.tormevik.washington.uiextension.TrafficTrackingJourneyDetailsUiExtender
import se.tormevik.washington.uiextension.UiExtender
import se.tormevik.washington.uiextension.VehicleOnMapDashboardUiExtender
import se.tormevik.washington.uiextension.VehicleOnMapJourneyDetailsUiExtender
import se.tormevik.washington.uiextension.VehicleOnMapStopDetailsUiExtender

object FeatureRegistry {
	/**
	 * These are const vals, so Kotlin callers get the values inlined at compile time. Changing one
	 * means recompiling those callers.
	 */
	const val measureInvestigationsEnabled = true

	const val searchRetryEnabled = false

	const val hideLegacyTagEnabled = true

	const val transitLocationMockEnabled = true

	const val crosshairZoomDisabled = true

	private val trafficTrackingSettingsDummy = TrafficTrackingSettingsDummy()
	/**
	 * The dashboard, journey details and stop details extenders and putVehicleOnMapType all use
	 * this one instance, so they all see the same configuration.
	 */
	private val vehicleOnMapConfig: VehicleOnMapConfiguration = DefaultVehicleOnMapConfiguration()

	fun getSettingsItems(): List<OnboardingItem> =
		emptyList()

	fun getFormsUrl(): String =
		"https://forms.office.com/Pages/ResponsePage.aspx?id=FORM_ID"

	fun getDashboardUiExtender() =
		DashboardUiExtenderGroup(
			listOf(
				VehicleOnMapDashboardUiExtender(vehicleOnMapConfig)
			)
		)

	fun getJourneyDetailsUiExtender() =
		JourneyDetailsUiExtenderGroup(
			listOf<UiExtender>(
				TrafficTrackingJourneyDetailsUiExtender(),
				VehicleOnMapJourneyDetailsUiExtender(vehicleOnMapConfig)
			)
		)

	/**
	 * Because it is declared inside the object, this extension can only be called where
	 * FeatureRegistry is in scope, for example inside with(FeatureRegistry). putAll copies the
	 * VehicleOnMapArgs bundle into this one and overwrites any keys with the same name.
	 */
	fun Bundle.putVehicleOnMapType(type: SharedPrefsAppDataStorage.VehicleOnMapType) {
		putAll(
			VehicleOnMapArgs.Builder(
				vehicleOnMapConfig,
				type
			)
				.build()
				.toBundle()
		)
	}

	fun getStopDetailsUiExtender() =
		StopDetailsUiExtenderGroup(
			listOf(
				VehicleOnMapStopDetailsUiExtender(vehicleOnMapConfig)
			)
		)

	/**
	 * getPushHandlers returns this list typed as PushMessageHandler, so PushHandler has to stay a
	 * subtype of it. In lazy's default synchronized mode, concurrent first calls still create only
	 * one list.
	 */
	private val pushHandlersLazy: Lazy<List<PushHandler>> = lazy { createPushHandlers() }
	fun getPushHandlers(): List<PushMessageHandler> = pushHandlersLazy.value

	private val extraPayloadsLazy: Lazy<Map<String, Payload<*, *>>> = lazy {
		createExtraPayloadMap()
	}

	/**
	 * The map has only the "extra_payment_logs" key, so a lookup with any other key returns null.
	 */
	fun getLazyExtraMap(): Map<String, Payload<*, *>> {
		return extraPayloadsLazy.value
	}

	fun clearTrafficTracking() {
		StartupLauncher.launch()
		TrafficTrackingRepository.getInstance().clear()
	}

	/**
	 * Returns the resolved text, not a resource id. Context.getString throws if the descriptor's
	 * title id does not exist.
	 */
	fun getPrefsTitleRes(): String? = ServiceLocator.appContext().getString(
		trafficTrackingSettingsDummy.descriptor().titleRes()
	)

	/**
	 * The key resource here is the one navigateToSetting compares against, so the two must stay
	 * the same for the item to open anything.
	 */
	fun getTrafficSettings(): List<SettingsItem> =
		listOf(
			SettingsItem(
				R.string.preference_key_traffictracking,
				R.string.settings_traffic_tracking
			)
		)

	fun navigateToSetting(navController: NavController, item: SettingsItem) {
		// Items with any other key are ignored, and no navigation happens.
		if (item.keyRes() == R.string.preference_key_traffictracking) {
			navController.navigate(SettingsFragmentDirections.actionSettingsFragmentToTrafficTrackingSettingsFragment())
		}
	}

	/**
	 * Each handler is constructed only once, because this runs solely inside pushHandlersLazy.
	 * getPushHandlers returns them in this list's order.
	 */
	private fun createPushHandlers(): List<PushHandler> =
		listOf(
			DeviationSubscriptionHandler(),
			OrganizationPaymentAccountsHandler(),
			GetConfigurationHandler(),
			AccountPushHandler(),
			ValidateMyAccountTokenHandler(),
			DeviationHandler(),
			NewsHandler(),
			AccountHandler(),
			PingBackHandler()
		)


	private fun createExtraPayloadMap(): Map<String, Payload<*, *>> =
		mapOf(
			"extra_payment_logs" to PaymentLogsPayload()
		)


}
