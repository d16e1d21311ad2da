/*
 * Lets the app's bottom sheets report their screen view to analytics through the service locator.
 */
package se.tormevik.washington.fragment

import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.tormevik.washington.injection.ServiceLocator

/**
 * Base of the app's bottom sheets.
 */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {
    fun trackScreen(@StringRes screenName: Int) {
        // Skipped while the sheet has no activity.
        activity?.let { ServiceLocator.analytics().trackScreen(it, screenName) }
    }
}
