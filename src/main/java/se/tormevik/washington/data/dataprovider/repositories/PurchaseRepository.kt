/*
 * Serves three backend calls: reloading the purchase history, fetching BoB products for a bought
 * bundle's travellers, and re-creating a bundle with new traveller counts. All three go through
 * the base class's call, so each waits for the registration gate and still finishes after its
 * scope is cancelled. Purchase loads are published to the shared flow, loading state first; the
 * other two calls hand their result straight back to the caller.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import se.tormevik.utilities.isTouchExplorationEnabled
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.BoBProductsRequest
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.TravellersPerCategory
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.ticket.data.BundleRequest
import se.tormevik.washington.ticket.data.BundleResponse
import se.tormevik.washington.view.model.PurchaseHistoryDataModel.Purchase

/**
 * The signed-in user's purchases (v1/Application/PurchaseHistory); each load is emitted to
 * [purchasesFlow], the last one replayed to new collectors.
 */
class PurchaseRepository(apiController: RegistrationDispatcher) : BaseRepository(apiController) {

    /**
     * Replaying one value lets a screen that starts collecting later still get the latest state,
     * even a loading one that is still in progress.
     */
    private val purchases = MutableSharedFlow<ApiResult<List<Purchase>>>(replay = 1)

    fun purchasesFlow(): SharedFlow<ApiResult<List<Purchase>>> = purchases

    suspend fun loadPurchases(scope: CoroutineScope) {
        // Emitted before the request starts, so collectors can show progress and keep the previous
        // list until the answer replaces this state.
        purchases.emit(ApiResult.loading())
        val result = call(scope) {
            ServiceLocator.resourceApi().get().getPurchaseHistory(
                ServiceLocator.getPreferences().getAccountToken(),
                ServiceLocator.context.isTouchExplorationEnabled()
            )
        }
        // A body that is null, or that has no purchases list, becomes an empty list.
        purchases.emit(result.map { it?.purchases.orEmpty() })
    }

    /** The BoB products (v1/BoBProducts) for the travellers of a bought bundle. */
    suspend fun bundleProducts(scope: CoroutineScope, bundle: PurchasedBundleModel): ApiResult<BoBProductsResponse?> =
        call(scope) {
            ServiceLocator.resourceApi().get().createBobProducts(
                BoBProductsRequest(BoBProductsRequestFilter(emptyList(), bundle.details.travelers?.map {
                    // Each traveller entry becomes one category with its count; when the bundle
                    // has null travelers, null is sent as the list.
                    TravellersPerCategory(category = it.travelerTypeId, quantity = it.count)
                }))
            )
        }

    /**
     * Creates the bundle of [bundle]'s product again (v1/Application/{appId}/Bundle) for the
     * changed traveller counts (keyed by traveller type id).
     */
    suspend fun updateBundle(
        scope: CoroutineScope,
        bundle: PurchasedBundleModel,
        travelerCounts: Map<String, Int>,
    ): ApiResult<BundleResponse?> = call(scope) {
        // The total is the sum of all counts: {"a"=2, "b"=1} sends 3 with two category entries,
        // and a count of zero is still sent as an entry.
        ServiceLocator.resourceApi().get().createBundle(
            ServiceLocator.getPreferences().getAccountToken(),
            ServiceLocator.registrationStore().registrationId,
            BundleRequest(
                bundle.productId,
                travelerCounts.values.sum(),
                travelerCounts.map { (category, count) -> TravellersPerCategory(category = category, quantity = count) }
            )
        )
    }
}
