/*
 * Both tests use the stub backend and set the login data before the activity starts. They reach
 * the configurator with the shared steps (tapToTheConfigurator, tapTicketTypeAndTravellers,
 * waitForTotal). The first test only waits for the error dialog. The second leaves the
 * configurator through the bottom navigation and delivers a link intent to the running activity.
 * It then returns through the Tickets tab and checks that the voucher card, hidden before, is now
 * shown.
 */
package se.tormevik.washington.vouchers

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import model.LoginDataModel
import model.LoginSession
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.navigationHost
import se.tormevik.washington.send
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.ticketconfigurator.tapTicketTypeAndTravellers
import se.tormevik.washington.ticket.ticketconfigurator.tapToTheConfigurator
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal
import se.tormevik.washington.waitFor

/**
 * The configurator's vouchers. A sign-in that the backend no longer holds takes
 * the configurator's logged-out branch; a voucher added in the add-voucher dialog (a kiosk link) while
 * the configurator is left open is among its vouchers when the user comes back to it.
 */
@RunWith(RobolectricTestRunner::class)
class ConfiguratorVouchersTest {

    /**
     * The rule starts signed out, and each test sets its own login data. The work manager runs
     * synchronously and the ticket manager is reset, so no ticket state carries over from another
     * test.
     */
    @get:Rule
    val backend = StubBackendRule(signedOut = true, synchronousWorkManager = true, resetTicketManager = true)

    @Test
    fun signInTheBackendNoLongerHoldsTakesTheLoggedOutBranch() {
        // The session is stored before the activity starts, so the configurator opens as signed in
        // with a session the stub backend does not hold.
        ServiceLocator.sessionManager.setLoginData(LoginDataModel(token = "ended", session = LoginSession(token = "ended", travellerId = "traveller-1")))
        val activity = startMainActivity()
        tapToTheConfigurator(activity)

        // The title is read from resources, so the check follows the app's own string.
        val title = activity.getString(R.string.error_default_title)
        waitFor("the logged-out error") {
            // Only a dialog that is showing counts; an earlier, dismissed one is skipped.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { findShownText(it, title) } != null
        }
    }

    @Test
    fun voucherAddedWhileTheConfiguratorIsLeftOpenIsAmongItsVouchers() {
        // The login is posted to the stub directly, and its JSON answer is parsed into the
        // session, which skips the login screens.
        val login = backend.stub.send("POST", "v1/MyAccount/Login", """{"username":"demo@example.invalid","password":"demo-password"}""")
        ServiceLocator.sessionManager.setLoginData(Gson().fromJson(login, LoginDataModel::class.java))
        // The controller is kept, unlike with startMainActivity, because newIntent below needs it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        val navigation = activity.findViewById<View>(R.id.bottomNavigation)
        tapToTheConfigurator(activity)
        tapTicketTypeAndTravellers(activity, "24-hour ticket", "Adult")
        // One adult's 24-hour ticket totals 165 here.
        waitForTotal(activity, 165)
        // No voucher yet, so the voucher card stays hidden.
        assertFalse(activity.findViewById<View>(R.id.voucherContainerCard).isShown)

        // Moving to another tab leaves the configurator open in its tab.
        navigation.tapText("Settings")
        // The link reaches the already running activity as a new VIEW intent, which opens the
        // add-voucher dialog.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://kod.transit.example/WELCOME10")))
        waitFor("the add-voucher dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button adds the voucher; the dialog closing marks that it is done.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        waitFor("the voucher added") { !dialog.isShowing }

        // Returning through the Tickets tab must land on the same configurator, not a new path
        // from the wallet.
        navigation.tapText("Tickets")
        waitFor("the configurator") { activity.navigationHost().navController.currentDestination?.id == R.id.ticketConfiguratorFragment }
        // The card now shows because the configurator has taken in the voucher added while it was
        // away.
        waitFor("the voucher") { root.requestLayout(); activity.findViewById<View>(R.id.voucherContainerCard)?.isShown == true }
    }
}
