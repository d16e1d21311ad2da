/*
 * Reads the address and the receipt ids from its arguments. onViewCreated starts the mailing once.
 * The composable shows the confirmation, the current mailing state and a done button that
 * navigates back.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import se.tormevik.washington.R
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.fragment.BaseFragment

/**
 * The receipt e-mail address is registered: the screen names it and mails the receipts of the
 * purchases it was handed (purchaseArray) to it.
 */
class ReceiptEmailRegistrationSuccessFragment : BaseFragment() {

    override fun isToolbarVisible(): Boolean = false

    /**
     * This field is not saved in the instance state, so after the fragment is recreated it starts
     * at NONE again.
     */
    private val sending = mutableStateOf(ReceiptSending.NONE)

    /**
     * Falls back to an empty string when the argument is missing.
     */
    private val email: String get() = requireArguments().getString("email").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        receiptScreen(R.string.receipt_email_registered_title) {
            StyledText(stringResource(R.string.receipt_email_registered_message, email))
            ReceiptSendingText(sending.value, email)
            Button(onClick = backNavigationAction()) { Text(stringResource(R.string.receipt_email_done)) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val receipts = requireArguments().getParcelableArray("purchaseArray")?.map { it as ReceiptId }.orEmpty()
        // savedInstanceState is null only on the first creation, so recreating the screen, such as
        // on rotation, does not mail again. With no receipts nothing is sent and the state stays
        // NONE, so no mailing text appears.
        if (savedInstanceState == null && receipts.isNotEmpty()) sendReceipts(receipts, email, sending)
    }
}
