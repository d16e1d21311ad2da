/*
 * Shows a single navigation item inside the receipt frame. Its description is the stored receipt
 * address, and a tap opens the registration with this screen as the destination to return to and
 * no reason given.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.res.stringResource
import se.tormevik.washington.R
import se.tormevik.washington.compose.EmptyStateView
import se.tormevik.washington.compose.IconKind
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.settings.ReceiptEmailNavigation

/** The e-mail address receipts are sent to; a tap on it registers another address. */
class ReceiptEmailFragment : BaseFragment() {

    /**
     * The base toolbar is hidden because receiptScreen draws its own top bar.
     */
    override fun isToolbarVisible(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        receiptScreen(R.string.address_for_receipt_header) {
            // The address is read from preferences when the item is composed, so a newly
            // registered address shows once the screen is composed again.
            EmptyStateView.NavigationItem(
                titleText = stringResource(R.string.receipt_email_change),
                description = ServiceLocator.userPreferences().receiptEmail(),
                icon = IconKind.Arrow,
                onItemClicked = {
                    FragmentNavigator.navigate(
                        this@ReceiptEmailFragment, R.id.receiptEmailFragment,
                        ReceiptEmailNavigation.toReceiptRegEmail(R.id.receiptEmailFragment, RegisterReason.NO_REASON)
                    )
                }
            )
        }
}
