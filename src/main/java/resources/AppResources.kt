/*
 * Groups resource ids from R under nested objects so callers can write AppResources.Strings.today
 * or AppResources.Plurals.hours. Every entry is a const copy of an R id, and both StringIds fields
 * point at the single Strings.StringIds object, so either path yields the same ids.
 */
package resources

import se.tormevik.washington.R

/** Holders over the app's resources (se.tormevik.washington.R) under the names the code uses. */
object AppResources {

    object string {
        /**
         * const val compiles only because these R fields are compile-time constants; the ids are
         * inlined at each use.
         */
        const val shortcut_active_ticket = R.string.shortcut_active_ticket
        const val shortcut_buy_ticket = R.string.shortcut_buy_ticket
    }

    object drawable {
        const val ic_favourite_filled_shortcut = R.drawable.ic_favourite_filled_shortcut
    }

    object Colors {
        const val flavor_color = R.color.flavor_color
        const val ticketDefaultCampaignBg = R.color.ticketDefaultCampaignBg
    }

    object Strings {
        const val hours_short = R.string.hours_short
        const val minutes_abbrev = R.string.minutes_abbrev
        const val minutes_short = R.string.minutes_short
        const val today = R.string.today
        const val today_lowercase = R.string.today_lowercase
        const val tomorrow = R.string.tomorrow
        const val tomorrow_lowercase = R.string.tomorrow_lowercase
        const val yesterday = R.string.yesterday
        const val unknown_date = R.string.unknown_date

        @JvmField
        val StringIds = resources.Strings.StringIds

        /**
         * A color id nested under Strings, reached as
         * AppResources.Strings.color.ticketExpiredText.
         */
        object color {
            const val ticketExpiredText = R.color.ticketExpiredText
        }
    }

    @JvmField
    val StringIds = resources.Strings.StringIds

    object Plurals {
        const val hours = R.plurals.hours
        const val minutes = R.plurals.minutes
    }
}
