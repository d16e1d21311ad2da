/*
 * Holds the user's purchase selection and the payment flags as Compose state, and exposes the
 * repository's purchase flow. The first read of purchasesFlow launches a load, then returns the
 * repository's shared flow; later reads return the same flow without reloading. The selection is a
 * set, so selecting a purchase twice keeps one copy.
 */
package se.tormevik.washington

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.PurchaseHistoryDataModel.Purchase

class PurchaseSelectionViewModel() : ViewModel() {

    // Loading is started the first time the flow is accessed
    val purchasesFlow: SharedFlow<ApiResult<List<Purchase>>> by lazy {
        loadPurchases()
        return@lazy ServiceLocator.purchaseRepository().purchasesFlow()
    }
    val purchases: MutableState<Set<Purchase>> = mutableStateOf(setOf())
    val isPaymentStarted = mutableStateOf(false)
    val isPurchaseCancelled = mutableStateOf(false)
    val isLoading = mutableStateOf(false)

    private fun removePurchase(purchase: Purchase) {
        // Copies the set, changes the copy and assigns it, so the state gets a new value and
        // readers are notified; removing a purchase that is not selected assigns an equal set.
        val new = purchases.value.toMutableSet()
        new.remove(purchase)
        purchases.value = new
    }

    fun addPurchases(purchases: List<Purchase>) {
        val new = this.purchases.value.toMutableSet()
        new.addAll(purchases)
        this.purchases.value = new
    }

    /**
     * Runs on Dispatchers.Default in viewModelScope and returns the Job; the repository is handed
     * the launched coroutine's scope.
     */
    fun loadPurchases() = viewModelScope.launch(Dispatchers.Default) {
        val repository = ServiceLocator.purchaseRepository()
        repository.loadPurchases(this)
    }

    /**
     * Ends loading whatever the outcome and records whether the payment got started.
     */
    fun finishPayment(paymentStarted: Boolean) {
        this.isPaymentStarted.value = paymentStarted
        isLoading.value = false
    }

    fun clearPurchases() {
        purchases.value = setOf()
    }

    /**
     * Clears the selection before setting the flag, so a cancelled purchase leaves nothing
     * selected.
     */
    fun cancelPurchases(cancel: Boolean) {
        clearPurchases()
        this.isPurchaseCancelled.value = cancel
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    fun setPurchaseSelected(purchase: Purchase, isSelected: Boolean) {
        if (isSelected) {
            addPurchases(listOf(purchase))
        } else {
            removePurchase(purchase)
        }
    }

}
