package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.BundleItemConnections

// Maps a products response to the view models of its bundle items.
internal val BundleItemsMapper: (BoBProductsResponse) -> List<BoBProductViewModel>? =
    { BundleItemConnections.toProductViewModels(it) }
