/*
 * Shows the purchase list, collected from a fragment-scoped view model's flow, inside the shared
 * receipt frame. Which purchases are ticked lives in the view model's purchases state, and the
 * send button passes that set to send. send either mails the receipts at once through
 * sendReceipts, whose progress lands in the sending state shown under the button, or opens the
 * receipt e-mail registration carrying the receipt ids. The selection is cleared in both cases.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.PurchaseSelectionViewModel
import se.tormevik.washington.R
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.view.model.PurchaseHistoryDataModel.Purchase

/**
 * The signed-in user's purchases (PurchaseSelectionViewModel); the receipts of the chosen ones are
 * mailed to the receipt address, which is registered first when there is none.
 */
class PurchaseHistoryFragment : BaseFragment() {

    override fun isToolbarVisible(): Boolean = false

    /**
     * viewModels() ties the selection to this fragment rather than to the activity.
     */
    private val viewModel: PurchaseSelectionViewModel by viewModels()

    /**
     * Kept as a fragment field rather than remembered in the composition, so sendReceipts can
     * update it from its observer and the screen recomposes when it changes.
     */
    private val sending = mutableStateOf(ReceiptSending.NONE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        receiptScreen(R.string.purchase_history_title) {
            // Until the flow emits, the result is the initial value with an empty list.
            val result by viewModel.purchasesFlow.collectAsState(ApiResult.initial(emptyList()))
            val purchases = result.data.orEmpty()
            // There is no branch for a successful, non-empty result: the items below are drawn
            // with no status line.
            when {
                result.isLoading() -> StyledText(stringResource(R.string.purchase_history_loading))
                result.isError() -> StyledText(stringResource(R.string.purchase_history_failed))
                result.isSuccess() && purchases.isEmpty() -> StyledText(stringResource(R.string.purchase_history_empty))
            }
            purchases.forEach { purchase ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The ticked state is read from the view model's selection set, and each
                    // toggle is written back through setPurchaseSelected.
                    Checkbox(
                        checked = purchase in viewModel.purchases.value,
                        onCheckedChange = { viewModel.setPurchaseSelected(purchase, it) }
                    )
                    StyledText(stringResource(R.string.purchase_history_item,
                        DateFormatter.formatDateTimeLong(DateFormatter.parseDateOrNull(purchase.created)),
                        PriceFormatter.formatPrice(purchase.amount, requireContext())))
                }
            }
            // Enabled only while something is selected and no mailing is running, so the same
            // receipts cannot be sent twice at once.
            Button(
                onClick = { send(viewModel.purchases.value) },
                enabled = viewModel.purchases.value.isNotEmpty() && sending.value != ReceiptSending.SENDING
            ) { Text(stringResource(R.string.purchase_history_send_receipts)) }
            // The receipt address is read again from preferences on every recomposition, so it
            // stays current.
            ReceiptSendingText(sending.value, ServiceLocator.userPreferences().receiptEmail())
        }

    /** Mails the receipts of [selected] to the receipt address, or registers the address first. */
    private fun send(selected: Set<Purchase>) {
        // Purchases without an id are skipped.
        val receipts = selected.mapNotNull { it.id }.map(::ReceiptId)
        val email = ServiceLocator.userPreferences().receiptEmail()
        // A null or empty receipt address leads to the registration screen. The receipt ids travel
        // along as purchaseArray, and the success screen that follows mails them.
        if (email.isNullOrEmpty()) {
            FragmentNavigator.navigate(
                this, R.id.purchaseHistoryFragment,
                GlobalNavDirections.receiptRegEmail(R.id.purchaseHistoryFragment, RegisterReason.NO_REASON)
                    .setPurchaseArray(receipts.toTypedArray())
            )
        } else {
            sendReceipts(receipts, email, sending)
        }
        // Runs after either branch, so the ticks are gone both after mailing and after leaving for
        // the registration.
        viewModel.clearPurchases()
    }
}
