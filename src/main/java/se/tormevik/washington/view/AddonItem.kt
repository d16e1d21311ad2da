package se.tormevik.washington.view

import java.util.Date
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.StopDisruption

/**
 * An add-on bought to a ticket, as the ticket shows it: its names and kind, its duration, the
 * period it is valid in, and how many were bought.
 */
open class AddonItem(
    names: Map<String, String>,
    type: AddonType,
    disruption: StopDisruption?,
    startDate: Date?,
    endDate: Date?,
    val count: Int
) : LocalizedItem(names, type, disruption, startDate, endDate) {

    val duration: StopDisruption? get() = disruption

    /** The start of the add-on's validity. */
    val from: Date? get() = startDate

    val to: Date? get() = endDate

    /** The date the add-on counts from (its start). */
    val date: Date? get() = startDate
}
