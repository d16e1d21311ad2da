/*
 * One test signs in through the account screens and adds WELCOME10 through its dialog, then builds
 * a priced ticket in the configurator. It opens the voucher selection with the configurator as its
 * parent. Each navigation either idles the main looper or waits for a destination or a view, so
 * the next findViewById finds the new screen. The final total check shows that the switched-on
 * voucher has reached the configurator's price.
 */
package se.tormevik.washington.vouchers

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.settings.SettingsFragmentDirections
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitFor
import se.tormevik.washington.ticket.ticketconfigurator.chooseTicketType
import se.tormevik.washington.ticket.ticketconfigurator.addTraveller
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal

/**
 * A voucher of the signed-in user, switched on in the voucher selection opened for
 * the ticket configurator (selectVoucherFragment, parentId = the configurator), is deducted from
 * the configurator's price.
 */
@RunWith(RobolectricTestRunner::class)
class SelectVoucherFragmentTest {

    /**
     * The rule starts signed out, so the sign-in below goes through the real login screens against
     * the stub.
     */
    @get:Rule
    val backend = StubBackendRule(signedOut = true, resetTicketManager = true)

    @Test
    fun switchedOnVoucherIsDeductedFromTheConfiguratorsPrice() {
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        val nav = navHost.navController
        val root = activity.window.decorView

        // Sign in, then add the voucher by its code.
        nav.navigate(R.id.settingsFragment)
        // Settings comes first, so the splash opens through the settings action.
        nav.navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment())
        // Idling runs the pending navigation, so the splash's views exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.splashLoginButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.loginEmailInput).setText("demo@example.invalid")
        activity.findViewById<EditText>(R.id.loginPasswordInput).setText("demo-password")
        // Success is judged by reaching the account screen, not by any token.
        activity.findViewById<View>(R.id.loginButton).performClick()
        waitFor("the signed-in account") { nav.currentDestination?.id == R.id.mainAccountFragment }
        // The dialog fragment is the nav host's newest child, and its AlertDialog holds the code
        // input.
        nav.navigate(R.id.addVoucherDialogFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.codeInput)!!.setText("WELCOME10")
        // The positive button submits the code; the dialog closing means the voucher was added.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the added voucher") { !dialog.isShowing }

        // The configurator with one adult's 24-hour ticket.
        nav.navigate(R.id.ticketConfiguratorFragment)
        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        // The price before any voucher, to compare with below.
        waitForTotal(activity, 165)
        // The voucher section appears once a signed-in user with a voucher has a priced ticket.
        waitFor("the voucher section") { root.requestLayout(); activity.findViewById<View>(R.id.voucherContainerCard).isShown }

        // The voucher selection for the configurator: WELCOME10 switched on and confirmed.
        nav.navigate(R.id.selectVoucherFragment, SelectVoucherFragmentArgs(R.id.ticketConfiguratorFragment).toBundle())
        // findViewById returns the first match, which is the switch of the first voucher in the
        // list.
        waitFor("the voucher") { root.requestLayout(); activity.findViewById<View>(R.id.voucherList)?.findViewById<View>(R.id.theSwitch) != null }
        activity.findViewById<View>(R.id.voucherList).findViewById<CompoundButton>(R.id.theSwitch).isChecked = true
        // The purchase button confirms the selection and returns to the configurator.
        activity.findViewById<View>(R.id.purchaseButton).performClick()
        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        // The voucher takes 10 off 165, so the total must read 155, formatted as PriceFormatter
        // writes it.
        waitForTotal(activity, 165 - 10)
    }
}
