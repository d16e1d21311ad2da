/*
 * Handles a products response by setting the view model's traveler counts from the purchased
 * bundle, then updating that bundle through the purchase repository and passing the result to the
 * view model. Counts are written on the main thread, and the repository call runs on the default
 * dispatcher.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.BundleItemConnections
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.PriceMapper

// Handles a products response on the main thread for the purchased bundle being changed.
internal fun BundleUpdateLauncher(
    viewModel: TicketConfiguratorViewModel,
    bundle: PurchasedBundleModel,
): suspend (BoBProductsResponse) -> Unit = { response ->
    withContext(Dispatchers.Main) {
        applyPurchasedTravelers(response, viewModel, bundle)
    }
}

private suspend fun applyPurchasedTravelers(
    response: BoBProductsResponse,
    viewModel: TicketConfiguratorViewModel,
    bundle: PurchasedBundleModel,
) {
    // Stops without changing any state if the response has no items, lacks the bundle's product,
    // or yields no adjusted counts.
    val items = BundleItemConnections.toProductViewModels(response) ?: return
    val item = items.firstOrNull { it.productId == bundle.productId } ?: return
    val counts = item.adjustTravelerCounts(
        viewModel.travelerTypes,
        viewModel.travelerCounts.value ?: emptyMap(),
        viewModel.ticketSettings,
        viewModel.travelerLimits,
        viewModel.activeSelection(),
    ) ?: return
    // Takes the count of each traveler type from the purchased bundle.
    val travelerCounts = counts.mapValues { (travelerType, _) ->
        NumberUtils.orZero(
            bundle.details.travelers
                ?.firstOrNull { it.travelerTypeId == travelerType.id }
                ?.count
        )
    }
    // Set on the main thread before the repository call starts.
    viewModel.travelerCounts.value = LinkedHashMap(travelerCounts)
    withContext(Dispatchers.Default) {
        val result = ServiceLocator.purchaseRepository().updateBundle(
            this,
            bundle,
            PriceMapper.toTravelerCountMap(travelerCounts),
        )
        // Called from the default dispatcher, not the main thread.
        viewModel.onBundleUpdated(result)
    }
}
