package se.tormevik.washington.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import se.tormevik.washington.R

/** Directions back to the settings screen (after a sign-out). */
class SettingsDirections private constructor() {

    class Navigation {
        /**
         * Opens the settings screen afresh in place of the current one; [returnTo] is handed to it
         * as its argument "returnTo".
         */
        fun toSettings(returnTo: Int): NavDirections = ToSettings(returnTo)
    }

    data class ToSettings(val returnTo: Int) : NavDirections {
        override val actionId: Int get() = R.id.action_global_settingsFragment

        override val arguments: Bundle get() = Bundle().apply { putInt("returnTo", returnTo) }
    }

    companion object {
        @JvmStatic
        fun navigation(): Navigation = Navigation()
    }
}
