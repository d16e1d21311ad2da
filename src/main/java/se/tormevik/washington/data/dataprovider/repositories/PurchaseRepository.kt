package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import se.tormevik.utilities.isTouchExplorationEnabled
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.view.model.PurchaseHistoryDataModel.Purchase

/**
 * The signed-in user's purchases (v1/Application/PurchaseHistory); each load is emitted to
 * [purchasesFlow], the last one replayed to new collectors.
 */
class PurchaseRepository(apiController: RegistrationDispatcher) : BaseRepository(apiController) {

    private val purchases = MutableSharedFlow<ApiResult<List<Purchase>>>(replay = 1)

    fun purchasesFlow(): SharedFlow<ApiResult<List<Purchase>>> = purchases

    suspend fun loadPurchases(scope: CoroutineScope) {
        purchases.emit(ApiResult.loading())
        val result = call(scope) {
            ServiceLocator.resourceApi().get().getPurchaseHistory(
                ServiceLocator.getPreferences().getAccountToken(),
                ServiceLocator.context.isTouchExplorationEnabled()
            )
        }
        purchases.emit(result.map { it?.purchases.orEmpty() })
    }
}
