package se.tormevik.washington.ticket.ticketconfigurator

/** The configurator's actions as its extension functions name them. */
object TicketConfiguratorFragmentDirections {
    /**
     * The zone choice that follows the add-on choice: it offers the ticket's optional city zones
     * when a city-zone add-on is chosen.
     */
    @JvmStatic
    fun actionToAddons(): TicketConfiguratorDirections.ToZonePickerComposeFragmentAction =
        TicketConfiguratorDirections.toZonePickerComposeFragment()
}
