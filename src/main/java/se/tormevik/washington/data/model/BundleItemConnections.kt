package se.tormevik.washington.data.model

import se.tormevik.washington.ticket.ticketconfigurator.BoBProductViewModel
import se.tormevik.washington.view.model.StopDisruption

/** Turns a BoB products response into the product offers of its bundle items. */
object BundleItemConnections {

    /**
     * One offer per grouped trip: the group is the product, its trips carry the fares. Null when
     * the response holds no grouped trips (for instance when it reports a problem instead).
     */
    fun toProductViewModels(response: BoBProductsResponse): List<BoBProductViewModel>? =
        response.groupedTrips?.map { group ->
            BoBProductViewModel(
                offerId = group.groupId,
                name = group.title ?: group.groupId,
                description = group.description.orEmpty(),
                duration = StopDisruption(),
                ticketsPerPurchase = 1,
                groupedTrips = group
            )
        }
}
