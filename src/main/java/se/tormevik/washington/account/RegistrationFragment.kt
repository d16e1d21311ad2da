/*
 * Builds a Compose form for the receipt address, starting from the stored one. Save trims the
 * input and calls register. When register returns false, the field is marked invalid until the
 * next edit. register checks the address, stores it in user preferences and navigates to the
 * success screen. It passes on the reason and the receipt ids from its own arguments, so the
 * success screen can mail them.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegisterReason

/**
 * Registers the e-mail address receipts are sent to: the address is kept on the device, the screen
 * returns to popToDestination and shows the registration's success (which mails the receipts of
 * purchaseArray, when handed some).
 */
open class RegistrationFragment : BaseFragment() {

    override fun isToolbarVisible(): Boolean = false

    /**
     * Bundle.getInt gives 0 when the argument is missing.
     */
    private val popToDestination: Int get() = requireArguments().getInt("popToDestination")

    /**
     * Falls back to NO_REASON when the argument is missing or is not a RegisterReason.
     */
    private val registerReason: RegisterReason
        get() = requireArguments().getSerializable("registerReason") as? RegisterReason ?: RegisterReason.NO_REASON

    /**
     * Each element is cast to ReceiptId. The value is null when no array was given, and is passed
     * on to the success screen as it is.
     */
    @Suppress("DEPRECATION")
    private val purchases: Array<ReceiptId>?
        get() = requireArguments().getParcelableArray("purchaseArray")?.map { it as ReceiptId }?.toTypedArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        receiptScreen(R.string.receipt_email_title) {
            // remember keeps the edited text across recompositions; the first value comes from the
            // stored receipt address.
            val email = remember { mutableStateOf(ServiceLocator.userPreferences().receiptEmail().orEmpty()) }
            val invalid = remember { mutableStateOf(false) }
            OutlinedTextField(
                value = email.value,
                onValueChange = { email.value = it; invalid.value = false },
                label = { Text(stringResource(R.string.receipt_email_input_label)) },
                isError = invalid.value,
                singleLine = true,
                modifier = Modifier.testTag(EMAIL_INPUT_TAG)
            )
            if (invalid.value) StyledText(stringResource(R.string.receipt_email_invalid))
            // The invalid flag is the negation of register's result, so a valid address clears it.
            Button(onClick = { invalid.value = !register(email.value.trim()) }) {
                Text(stringResource(R.string.receipt_email_save))
            }
        }

    /** Keeps a valid [email] and goes on to the success screen; false for an invalid address. */
    private fun register(email: String): Boolean {
        // For an invalid address nothing is stored and the screen stays where it is.
        if (!NumberUtils.isValidEmail(email)) return false
        ServiceLocator.userPreferences().setReceiptEmail(email)
        // popToDestination is handed to the navigator together with the success destination, which
        // carries the address, the reason and the receipt ids.
        FragmentNavigator.navigateToDestination(
            this, popToDestination,
            GlobalNavDirections.receiptEmailRegistrationSuccess(email, registerReason).setPurchaseArray(purchases)
        )
        return true
    }

    companion object {
        /**
         * The tag lets UI tests find the address field.
         */
        const val EMAIL_INPUT_TAG = "receiptEmailInput"
    }
}
