/*
 * Checks that the generated data binding mapper handles the voucher selection layout. The layout
 * is inflated through DataBindingUtil under the app theme, and its two named views must exist. The
 * binding must be found again from its root view, and the mapper must turn the root's tag back
 * into the layout id.
 */
package se.tormevik.washington

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.databinding.FragmentSelectVouchersBinding

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataBinderMapperImplTest {

    @Test
    fun inflatesTheVoucherSelectionThroughTheMapper() {
        // The application context is wrapped with the app theme, so the layout is inflated under
        // that theme without starting an activity.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Washington)
        val binding = DataBindingUtil.inflate<FragmentSelectVouchersBinding>(
            LayoutInflater.from(context), R.layout.fragment_select_vouchers, null, false
        )

        assertNotNull(binding.voucherList)
        assertNotNull(binding.purchaseButton)
        // The mapper found the layout by its root tag and the binding is attached to its root.
        assertSame(binding, DataBindingUtil.getBinding<FragmentSelectVouchersBinding>(binding.root))
        // The tag is the layout's path plus the index of its root, the form in which the mapper
        // looks a layout up.
        assertEquals(R.layout.fragment_select_vouchers, DataBinderMapperImpl().getLayoutId("layout/fragment_select_vouchers_0"))
    }
}
