/*
 * Keeps string resource ids in one StringIds object, which AppResources exposes under two paths.
 * Each entry is a compile-time constant equal to the R.string field of the same name, so callers
 * in Java or Kotlin read it without touching R directly.
 */
package resources

import se.tormevik.washington.R

/** Holders over the app's resources (se.tormevik.washington.R) under the names the code uses. */
object Strings {
    /**
     * A Kotlin object, so AppResources can hold it in a field; its const members are still read
     * statically from Java as Strings.StringIds followed by the name.
     */
    object StringIds {
        /**
         * Like every entry here, the value is the R.string id itself, not the text; resolving it
         * needs a Context or Resources.
         */
        const val duration_less_than_one_minute = R.string.duration_less_than_one_minute
        const val verified_purchase_status_header_success = R.string.verified_purchase_status_header_success
        const val verified_purchase_status_description_success = R.string.verified_purchase_status_description_success
        const val verified_purchase_status_description_success_multi_purchase =
            R.string.verified_purchase_status_description_success_multi_purchase
        const val category_ticket = R.string.category_ticket
        const val action_purchase = R.string.action_purchase
        const val label_ticket_purchase_failed = R.string.label_ticket_purchase_failed
        const val label_ticket_purchase_and_activation_manual = R.string.label_ticket_purchase_and_activation_manual
        const val label_ticket_purchase_manual = R.string.label_ticket_purchase_manual
        const val label_ticket_purchase_and_activation_from_suggestion =
            R.string.label_ticket_purchase_and_activation_from_suggestion
        const val label_ticket_purchase_from_suggestion = R.string.label_ticket_purchase_from_suggestion
        const val screen_ticket_purchase_success = R.string.screen_ticket_purchase_success
        const val ticket_city_zone_prefix = R.string.ticket_city_zone_prefix
        const val ticket_including_city_suffix = R.string.ticket_including_city_suffix
        const val ticket_neighbouring_counties_suffix = R.string.ticket_neighbouring_counties_suffix
        const val ticket_validity_from_to = R.string.ticket_validity_from_to
        const val wallet_activation_expires = R.string.wallet_activation_expires
        const val ticket_borrowed_remaining = R.string.ticket_borrowed_remaining
        const val ticket_borrowed_no_time = R.string.ticket_borrowed_no_time
        const val ticket_lent_remaining = R.string.ticket_lent_remaining
        const val ticket_lent_no_time = R.string.ticket_lent_no_time
        const val ticket_remaining = R.string.ticket_remaining
        /**
         * Same id as AppResources.Strings.unknown_date, since both copy R.string.unknown_date.
         */
        const val unknown_date = R.string.unknown_date
        const val ticket_returned = R.string.ticket_returned
        const val received_tickets_expired_info = R.string.received_tickets_expired_info
        const val ticket_expired = R.string.ticket_expired
        const val wallet_ticket_expired_time = R.string.wallet_ticket_expired_time
        const val received_tickets_name = R.string.received_tickets_name
    }
}
