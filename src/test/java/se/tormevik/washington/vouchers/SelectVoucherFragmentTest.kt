package se.tormevik.washington.vouchers

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.ticketconfigurator.TicketArticleRowView
import stubserver.StubServer
import java.math.BigDecimal

/**
 * Issue 7 job 9: a voucher of the signed-in user, switched on in the voucher selection opened for
 * the ticket configurator (selectVoucherFragment, parentId = the configurator), is deducted from
 * the configurator's price.
 */
@RunWith(RobolectricTestRunner::class)
class SelectVoucherFragmentTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
        ServiceLocator.sessionManager.clear()
        TicketManager.reset()
    }

    @After
    fun tearDown() {
        TicketManager.reset()
        ServiceLocator.sessionManager.clear()
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    fun switchedOnVoucherIsDeductedFromTheConfiguratorsPrice() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav = navHost.navController
        val root = activity.window.decorView

        // Sign in, then add the voucher by its code.
        nav.navigate(R.id.settingsFragment)
        nav.navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment())
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.splashLoginButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.loginEmailInput).setText("demo@example.invalid")
        activity.findViewById<EditText>(R.id.loginPasswordInput).setText("demo-password")
        activity.findViewById<View>(R.id.loginButton).performClick()
        waitFor("the signed-in account") { nav.currentDestination?.id == R.id.mainAccountFragment }
        nav.navigate(R.id.addVoucherDialogFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.codeInput)!!.setText("WELCOME10")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the added voucher") { !dialog.isShowing }

        // The configurator with one adult's 24-hour ticket.
        nav.navigate(R.id.ticketConfiguratorFragment)
        waitFor("the offered ticket types") { root.requestLayout(); find(root, "24-hour ticket") != null }
        clickable(find(root, "24-hour ticket")!!).performClick()
        waitFor("the traveller rows") { root.requestLayout(); find(root, "Adult") != null }
        generateSequence(find(root, "Adult")) { it.parent as? View }.first { it is TicketArticleRowView }
            .findViewById<View>(R.id.plusButton).performClick()
        val total = { amount: Int ->
            waitFor("the total $amount") {
                root.requestLayout()
                activity.findViewById<View>(R.id.totalSumContainer)?.let { find(it, PriceFormatter.format(BigDecimal(amount), activity).toString()) } != null
            }
        }
        total(165)
        waitFor("the voucher section") { root.requestLayout(); activity.findViewById<View>(R.id.voucherContainerCard).isShown }

        // The voucher selection for the configurator: WELCOME10 switched on and confirmed.
        nav.navigate(R.id.selectVoucherFragment, SelectVoucherFragmentArgs(R.id.ticketConfiguratorFragment).toBundle())
        waitFor("the voucher") { root.requestLayout(); activity.findViewById<View>(R.id.voucherList)?.findViewById<View>(R.id.theSwitch) != null }
        activity.findViewById<View>(R.id.voucherList).findViewById<CompoundButton>(R.id.theSwitch).isChecked = true
        activity.findViewById<View>(R.id.purchaseButton).performClick()
        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        total(165 - 10)
    }
}
