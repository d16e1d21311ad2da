/*
 * Shows a Compose screen with a top bar and two rows, one for the receipt email address and one
 * for purchase history. onCreateView returns a ComposeView whose content calls companion helpers.
 * These take the fragment as an argument and reach back into its private RenderContent and
 * navigation logic. The email row reads the stored receipt address from user preferences during
 * composition. Tapping it opens registration when no address is stored, and the receipt email
 * screen otherwise. A screen view is reported to analytics on each onStart.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.compose.DimensionTokens
import se.tormevik.washington.compose.EmptyStateView
import se.tormevik.washington.compose.IconKind
import se.tormevik.washington.compose.TopBar
import se.tormevik.washington.compose.Scaffold
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegisterReason

class ReceiptMenuFragment : BaseFragment() {


    /**
     * The toolbar from BaseFragment is hidden because the composable draws its own TopBar with a
     * menu button.
     */
    override fun isToolbarVisible(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Whatever super returns is discarded, and only the ComposeView below becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it does
            // not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Scaffold(
                    topBar = {
                        TopBar(
                            toolbarTitle = stringResource(R.string.address_for_receipt_menu_title),
                            contentDescription = stringResource(R.string.content_description_address_for_receipt_menu_title),
                            onMenuClicked = { navigateBack(this@ReceiptMenuFragment) }
                        )
                    },
                    content = { renderContentOf(this@ReceiptMenuFragment, innerPadding = it) },
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // activity is null when the fragment is detached, and then no screen view is tracked.
        activity?.let { ServiceLocator.analytics().trackScreen(it, R.string.screen_receipt_menu) }
    }

    companion object {

        @Composable
        fun renderContentOf(
            fragment: ReceiptMenuFragment,
            innerPadding: PaddingValues
        ) {
            // Gives the lambda built in onCreateView access to the private RenderContent through
            // the fragment reference.
            return fragment.RenderContent(innerPadding)
        }

        /**
         * Returns the fragment's back action without running it, and navigateBack is what invokes
         * it.
         */
        fun getBackAction(fragment: ReceiptMenuFragment): () -> Unit = fragment.backNavigationAction()


        private fun navigateBack(fragment: ReceiptMenuFragment) {
            getBackAction(fragment).invoke()
        }

        private fun navigateToReceiptEmail(fragment: ReceiptMenuFragment) {
            val emailAddress = ServiceLocator.userPreferences().receiptEmail()
            // isNullOrEmpty treats a missing address and an empty one alike as unregistered.
            // Registration then receives receiptMenuFragment's id and RegisterReason.NO_REASON.
            val direction = if (emailAddress.isNullOrEmpty()) {
                ReceiptMenuDirections.actionReceiptMenuFragmentToRegistrationFragment(R.id.receiptMenuFragment, RegisterReason.NO_REASON)
            } else {
                ReceiptMenuDirections.actionReceiptMenuFragmentToReceiptEmailFragment()
            }
            // Both navigation helpers pass receiptMenuFragment as the current destination id to
            // FragmentNavigator.
            FragmentNavigator.navigate(
                fragment = fragment,
                currentNavigationFragmentId = R.id.receiptMenuFragment,
                direction = direction
            )
        }

        private fun navigateToPurchaseHistory(fragment : ReceiptMenuFragment) {
            val directions = ReceiptMenuDirections.actionReceiptMenuFragmentToPurchaseHistoryFragment()
            FragmentNavigator.navigate(fragment = fragment, currentNavigationFragmentId = R.id.receiptMenuFragment, direction = directions)
        }
    }

    @Composable
    private fun RenderContent(innerPadding: PaddingValues) {
        // Modifier order matters here. Scrolling wraps everything, and background comes before
        // both paddings, so the page colour also fills the padded area.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .background(colorResource(id = R.color.pageBackgroundColorNim))
                .padding(innerPadding)
                .padding(DimensionTokens.screenPadding()),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.itemSpacing()),
            horizontalAlignment = Alignment.Start
        ) {
            // The description shows the stored address only if NumberUtils.isValidEmail accepts
            // it, and the no-email text otherwise. The tap handler checks only isNullOrEmpty, so a
            // non-empty address that fails validation shows as missing yet opens the receipt email
            // screen.
            EmptyStateView.NavigationItem(
                titleText = stringResource(id = R.string.address_for_receipt_header),
                description = ServiceLocator.userPreferences().receiptEmail().takeIf { NumberUtils.isValidEmail(it) } ?: stringResource(id = R.string.receipt_no_email_entered),
                icon = IconKind.Arrow,
                showDivider = true,
                onItemClicked = { navigateToReceiptEmail(this@ReceiptMenuFragment) }
            )
            // Only the first row sets showDivider, which separates it from this row.
            EmptyStateView.NavigationItem(
                titleText = stringResource(id = R.string.purchase_history_title),
                titleContentDescription = stringResource(id = R.string.content_description_purchase_history_title),
                icon = IconKind.Arrow,
                onItemClicked = { navigateToPurchaseHistory(this@ReceiptMenuFragment) }
            )
        }

    }
}
