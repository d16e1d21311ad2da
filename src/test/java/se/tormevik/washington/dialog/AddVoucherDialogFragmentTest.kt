/*
 * Opens the add-voucher dialog through navigation, types a code padded with spaces and observes
 * the activity's VoucherViewModel result. It presses the positive button, waits for a result with
 * a ticket value, and expects 10 and a dismissed dialog.
 */
package se.tormevik.washington.dialog

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.vouchers.VoucherViewModel
import java.math.BigDecimal
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.idleUntil

/** A voucher code typed in the add-voucher dialog is added at the backend. */
@RunWith(RobolectricTestRunner::class)
class AddVoucherDialogFragmentTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)

    @Test
    fun addsAVoucherByItsCode() {
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        navHost.navController.navigate(R.id.addVoucherDialogFragment)
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog fragment is found among the nav host's child fragments; single() fails unless
        // exactly one is there.
        val fragment = navHost.childFragmentManager.fragments.filterIsInstance<AddVoucherDialogFragment>().single()
        val dialog = fragment.dialog as AlertDialog
        // The spaces around the code are part of the input; the test expects it to be accepted
        // anyway.
        dialog.findViewById<android.widget.EditText>(R.id.codeInput)!!.setText(" WELCOME10 ")
        var added: BigDecimal? = null
        // The observer is attached before the click so it catches the result the click produces,
        // and it records only results that carry data.
        ViewModelProvider(activity)[VoucherViewModel::class.java].voucherResult
            .observeForever { result -> result?.data?.let { added = it.ticket.value } }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        idleUntil { added != null }
        // A further idle lets the dialog's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // compareTo ignores scale, so 10 and 10.00 both pass; the ONE fallback fails the check if
        // nothing was recorded.
        assertEquals(0, BigDecimal(10).compareTo(added ?: BigDecimal.ONE))
        assertNotEquals(true, dialog.isShowing)
    }
}
