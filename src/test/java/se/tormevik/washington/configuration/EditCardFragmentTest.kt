/*
 * Seeds one stored card and opens the card screen through that card's payment option directions.
 * It renames the card and checks the stored name, then reopens the screen and removes the card.
 * Each action is followed by idling the main looper so navigation and clicks complete before the
 * next step.
 */
package se.tormevik.washington.configuration

import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.view.model.PaymentCardViewModel
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost

/**
 * Editing and removing a card: a stored card's option opens the card
 * screen through its directions; a new name is kept, and removing the card drops its option.
 */
@RunWith(RobolectricTestRunner::class)
class EditCardFragmentTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)

    @Test
    fun cardOptionOpensCardScreenToRenameAndRemoveIt() {
        // The card is stored before the activity starts, so it is the only payment option.
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "Card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        val navController = activity.navigationHost().navController
        val navHost = activity.navigationHost()

        // single() fails unless exactly one payment option exists, and that option must carry
        // directions.
        fun openCard() {
            navController.navigate(PaymentOptions.getPaymentOptions().single().directions!!)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The shown fragment's view is looked up afresh on each call, since navigating replaces
        // it.
        fun view() = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

        openCard()
        view().findViewById<EditText>(R.id.editCardName).setText("Travel card")
        view().findViewById<android.view.View>(R.id.editCardSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The new name must reach the card provider, not just the screen.
        CardProvider.withInstance { assertEquals("Travel card", it.cards.single().name) }

        openCard()
        view().findViewById<android.view.View>(R.id.editCardRemove).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Removing the card leaves no payment options.
        assertTrue(PaymentOptions.getPaymentOptions().isEmpty())
    }
}
