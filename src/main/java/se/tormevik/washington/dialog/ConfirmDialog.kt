/*
 * Builds the confirm dialog's navigation directions and navigates to them with the given
 * fragment's NavController.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.GlobalNavDirections

/**
 * Opens the confirm dialog (GlobalNavDirections.confirmDialog) from a screen.
 */
object ConfirmDialog {
    @JvmStatic
    fun show(
        fragment: Fragment,
        title: String?,
        message: String?,
        cancelable: Boolean,
        @StringRes positiveText: Int,
        requestKey: String?,
        @StringRes negativeText: Int,
        extras: Bundle?,
    ) {
        // The positive label is resolved to a string from the fragment's resources here, while the
        // negative label is passed on as a resource id. Cancelability is set on the directions
        // afterwards.
        val directions = GlobalNavDirections.confirmDialog(
            title, message, fragment.getString(positiveText), negativeText, requestKey, extras, 0
        ).setCancelable(cancelable)
        fragment.findNavController().navigate(directions)
    }
}
