package se.tormevik.washington.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of an introduction or "what's new" list: its title, text and image, whether it is shown
 * as a page of its own, and the preference key under which it is stored as seen (none: never
 * stored).
 */
data class OnboardingItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
    val fullPage: Boolean,
    private val preferenceKey: String?
) {
    fun preferenceKey(): String? = preferenceKey
}
