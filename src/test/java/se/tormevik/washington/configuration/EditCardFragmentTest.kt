package se.tormevik.washington.configuration

import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.PaymentCardViewModel
import stubserver.StubServer

/**
 * Job: edit and remove a card (issue 7, jobs 4 and 5): a stored card's option opens the card
 * screen through its directions; a new name is kept, and removing the card drops its option.
 */
@RunWith(RobolectricTestRunner::class)
class EditCardFragmentTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    @Test
    fun cardOptionOpensCardScreenToRenameAndRemoveIt() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "Card", "**** 1234", "12/99", true)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

        fun openCard() {
            navController.navigate(PaymentOptions.getPaymentOptions().single().directions!!)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun view() = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

        openCard()
        view().findViewById<EditText>(R.id.editCardName).setText("Travel card")
        view().findViewById<android.view.View>(R.id.editCardSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        CardProvider.withInstance { assertEquals("Travel card", it.cards.single().name) }

        openCard()
        view().findViewById<android.view.View>(R.id.editCardRemove).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PaymentOptions.getPaymentOptions().isEmpty())
    }
}
