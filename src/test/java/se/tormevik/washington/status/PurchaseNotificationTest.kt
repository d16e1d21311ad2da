/*
 * Runs a purchase through the interface against the stub backend, with a synchronous WorkManager
 * and a reset TicketManager. A card is stored before start, a ticket type and traveller are chosen
 * in the configurator and Buy is tapped. The recorded permission request is then answered as
 * granted, after which the purchase appears at the stub and is paid there. The test ends when a
 * notification titled with the success header is shown.
 */
package se.tormevik.washington.status

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.ticketconfigurator.tapTicketTypeAndTravellers
import se.tormevik.washington.ticket.ticketconfigurator.tapToTheConfigurator
import se.tormevik.washington.ticket.ticketconfigurator.tapWhenShown
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor

/**
 * The first Buy asks for the notification permission; allowed, the ticket bought
 * in the configurator, once paid, is confirmed by the purchase notification.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseNotificationTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    @Test
    fun firstBuyAsksForNotificationsAndThePaidPurchaseIsNotified() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        tapToTheConfigurator(activity)
        tapTicketTypeAndTravellers(activity, "24-hour ticket", "Adult")
        // The lambda gives the Buy button only while it is enabled and null otherwise, which
        // decides when the tap happens.
        tapWhenShown(activity, "Buy") { activity.findViewById<View>(R.id.buyButton)?.takeIf { it.isEnabled } }
        // Robolectric records the last requestPermissions call on the activity, including its
        // request code and the permissions asked for.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The user allows it in the system's dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric shows no dialog and sends no callback, so the result is delivered by hand
        // with the recorded code. The permission is granted first so that a permission check
        // agrees with this result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("the purchase") { backend.stub.purchases().isNotEmpty() }
        // single() requires exactly one purchase at the stub, and its id is the one paid.
        backend.stub.pay(backend.stub.purchases().single()["id"].asString)

        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val header = activity.getString(R.string.verified_purchase_status_header_success)
        waitFor("the purchase notification", 20_000) {
            // Any notification whose EXTRA_TITLE equals the success header satisfies the wait.
            notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == header }
        }
    }
}
