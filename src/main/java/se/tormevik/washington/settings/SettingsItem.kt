package se.tormevik.washington.settings

import androidx.annotation.StringRes

/** One entry of the feature settings (SettingsRegistry): its preference key and its title. */
class SettingsItem(@StringRes private val keyRes: Int, @StringRes private val titleRes: Int) {
    @StringRes
    fun keyRes(): Int = keyRes

    @StringRes
    fun titleRes(): Int = titleRes
}
