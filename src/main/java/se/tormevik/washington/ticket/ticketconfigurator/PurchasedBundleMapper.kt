package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * A wallet bundle as the configurator changes it: the product of its first item and that item's
 * travellers per category. Null for a ticket that is no bundle.
 */
fun TicketViewModel.toPurchasedBundle(): PurchasedBundleModel? {
    val item = boBBundleResponse?.bundle?.bundleItems?.firstOrNull() ?: return null
    return PurchasedBundleModel(
        item.ticketType,
        PurchasedBundleModel.Details(item.travellersPerCategory?.mapNotNull { traveller ->
            traveller.category?.let { PurchasedBundleModel.Traveler(it, traveller.count) }
        })
    )
}
