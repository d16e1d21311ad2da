/*
 * A thin layer over FeatureRegistry: the settings list is its traffic tracking entries, and
 * opening a setting uses FeatureRegistry's navigation.
 */
package se.tormevik.washington.injection

import androidx.navigation.NavController
import se.tormevik.washington.settings.SettingsItem

object SettingsRegistry {
	fun getSettingsList(): List<SettingsItem> = FeatureRegistry.getTrafficSettings()

	fun getEmptySettingsList(): List<SettingsItem> = emptyList()

	fun openSetting(navController: NavController, item: SettingsItem) =
		FeatureRegistry.navigateToSetting(navController, item)
}
