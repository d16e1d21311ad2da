/*
 * Defines the single in-app news item, and lets a list of items record each one as seen in
 * preferences.
 */
@file:JvmName("AppNewsItems")

package se.tormevik.washington.injection

import se.tormevik.washington.R
import se.tormevik.washington.onboarding.OnboardingItem

val newsItems: List<OnboardingItem> = listOf(
	OnboardingItem(
		R.string.app_news_new_ticket_title,
		R.string.app_news_new_ticket_description,
		R.drawable.account_news_item_bg,
		false,
		"app_news_new_ticket"
	)
)

fun List<OnboardingItem>.markNewsSeen() {
	forEach {
		// Items whose preferenceKey() is null are skipped and nothing is stored for them.
		it.preferenceKey()?.let { key ->
			ServiceLocator.preferences().putBoolean(key, true)
		}
	}
}
