/*
 * Chooses a group-discount string resource from the selected add-ons.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.R
import se.tormevik.washington.view.model.Addon

fun resolveGroupDiscountString(addOnsToZones: Map<Addon, Int>?): Int =
    if (addOnsToZones == null) {
        R.string.group_discount_add_on
    } else if (addOnsToZones.entries.isEmpty()) {
        R.string.group_discount_city_zone_add_on
    } else {
        // Any group-discount add-on that isn't a city zone returns the plain add-on string early;
        // the zone counts are never read.
        addOnsToZones.forEach { (addon, _) ->
            if (addon.isGroupDiscount() && !addon.isCityZone()) {
                return R.string.group_discount_add_on
            }
        }

        R.string.group_discount_city_zone_add_on
    }
