/*
 * Wraps ConfirmationDialogArgs as the NavDirections of the global confirmation-dialog action.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.navigation.NavDirections
import se.tormevik.washington.R

object ConfirmationDialogFragmentDirections {

    data class ActionGlobalConfirmationDialogFragment(val args: ConfirmationDialogArgs) : NavDirections {
        /**
         * Both properties are getters, so the bundle is rebuilt from args on every read.
         */
        override val actionId: Int get() = R.id.action_global_confirmationDialogFragment
        override val arguments: Bundle get() = args.toBundle()
    }

    /**
     * This factory fixes iconResId to 0 and leaves cancelable at its default of true.
     */
    @JvmStatic
    fun actionGlobalConfirmationDialogFragment(
        title: String,
        message: String,
        positiveButtonRes: Int,
        negativeButtonRes: Int,
        viewModelClassName: String?,
        callbackArgument: String?,
    ): NavDirections = ActionGlobalConfirmationDialogFragment(
        ConfirmationDialogArgs(title, message, 0, positiveButtonRes, negativeButtonRes, viewModelClassName, callbackArgument)
    )
}
