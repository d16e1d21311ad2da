package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.data.model.purchase.PurchaseResult
import se.tormevik.washington.injection.ServiceLocator

/**
 * Keeps what a completed purchase was charged in: its currency becomes the one the next orders are
 * made in (the stored currency that TravelDataProvider.getCurrency reads).
 */
object PurchaseDataStore {
    @JvmStatic
    fun store(purchaseData: PurchaseResult.PurchaseData) {
        purchaseData.currency?.let { SharedPrefsAppDataStorage(ServiceLocator.sharedPreferences()).setCurrency(it) }
    }
}
