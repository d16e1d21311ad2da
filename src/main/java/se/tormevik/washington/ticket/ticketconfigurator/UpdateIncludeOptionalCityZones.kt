package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.ticket.AddonType

internal fun TicketConfiguratorFragment.updateIncludeOptionalCityZones() {
    viewModel.onShowAddons()
    val destinationId = currentDestinationId()
    val directions = TicketConfiguratorFragmentDirections.actionToAddons()
    // Optional city zones are included when a city zone addon is selected and the ticket has zones
    val includeOptionalCityZones = viewModel.selectedAddons.value?.any { (addon, count) ->
        count > 0 && addon.type == AddonType.ADDON_TYPE_CITY_ZONE &&
            NumberUtils.isNotNullOrEmpty(viewModel.selectedTicket?.zones)
    } ?: false
    // A null addon map yields false, and city zone addons with count zero never enable the flag,
    // even when the selected ticket has zones.
    FragmentNavigator.navigate(
        this,
        destinationId,
        directions.setIncludeOptionalCityZones(includeOptionalCityZones)
    )
}
