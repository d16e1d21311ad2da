package se.tormevik.washington.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tormevik.washington.R

/** The actions out of the settings screen. */
class SettingsFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun actionSettingsFragmentToTrafficTrackingSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_trafficTrackingSettingsFragment)

        /** The account screens, which return to the settings screen (the splash's default parent). */
        @JvmStatic
        fun actionSettingsFragmentToMyAccountSplashFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_myAccountSplashFragment)

        @JvmStatic
        fun actionSettingsFragmentToAppUpdateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_appUpdateFragment)
    }
}
