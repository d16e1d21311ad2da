package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.ticket.AddonType

/** The details of a purchased ticket (names, duration, travel area, travellers) with its add-ons. */
class MtbTicketDetails : TicketDetailsBase() {
    @JvmField
    var addons: List<MtbAddon> = emptyList()

    /** An add-on bought to a ticket: its zones, count, names and validity, and its kind. */
    class MtbAddon : TicketDetailsBase.TicketAddonBase() {
        @JvmField
        var addonType: AddonType? = null
    }
}
