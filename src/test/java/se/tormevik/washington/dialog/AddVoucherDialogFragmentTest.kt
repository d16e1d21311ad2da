package se.tormevik.washington.dialog

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.vouchers.VoucherViewModel
import stubserver.StubServer
import java.math.BigDecimal

/** Job J14 (shell): a voucher code typed in the add-voucher dialog is added at the backend. */
@RunWith(RobolectricTestRunner::class)
class AddVoucherDialogFragmentTest {

    @Test
    fun addsAVoucherByItsCode() {
        val server = StubServer.start(0)
        try {
            ServiceLocator.setBaseUrl(server.baseUrl())
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            navHost.navController.navigate(R.id.addVoucherDialogFragment)
            shadowOf(Looper.getMainLooper()).idle()

            val fragment = navHost.childFragmentManager.fragments.filterIsInstance<AddVoucherDialogFragment>().single()
            val dialog = fragment.dialog as AlertDialog
            dialog.findViewById<android.widget.EditText>(R.id.codeInput)!!.setText(" WELCOME10 ")
            var added: BigDecimal? = null
            ViewModelProvider(activity)[VoucherViewModel::class.java].voucherResult
                .observeForever { result -> result?.data?.let { added = it.ticket.value } }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (added != null) break
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, BigDecimal(10).compareTo(added ?: BigDecimal.ONE))
            assertNotEquals(true, dialog.isShowing)
        } finally {
            server.stop()
        }
    }
}
