/*
 * Asks the user to confirm logging out. On confirmation it logs out, clears the activity-scoped
 * account data and navigates to settings. The title, message, button labels and return target all
 * come from ConfirmLogoutDialogArgs in the fragment arguments, so the fragment must be created
 * with those arguments or requireArguments throws. Only the positive button does any work; the
 * negative one just lets the dialog close.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.utilities.ToastUtils
import se.tormevik.washington.R
import se.tormevik.washington.account.AccountManager
import se.tormevik.washington.account.AccountViewModel
import se.tormevik.washington.fragment.navigateFromFragment
import se.tormevik.washington.injection.analyticsTracker
import se.tormevik.washington.settings.SettingsDirections
import se.tormevik.washington.trackEvent

class ConfirmLogoutDialogFragment : DialogFragment() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)

        val title = ConfirmLogoutDialogArgs.fromBundle(
            requireArguments()).title
        val message = ConfirmLogoutDialogArgs.fromBundle(
            requireArguments()).message
        // With no positive label in the arguments the platform OK string is used, so the confirm
        // button is normally shown.
        val positiveLabel = ConfirmLogoutDialogArgs.fromBundle(
            requireArguments()).positiveLabel ?: context?.getString(android.R.string.ok)
        val negativeLabel = ConfirmLogoutDialogArgs.fromBundle(
            requireArguments()).negativeLabel

        builder.setTitle(title)
        builder.setMessage(message)

        positiveLabel?.let { 
            builder.setPositiveButton(it, ::onLogoutConfirmed)
        }

        // A null negative label leaves the dialog without a cancel button.
        negativeLabel?.let { 
            builder.setNegativeButton(it, ::onLogoutCancelled)
        }

        return builder.create()
    }

    private fun onLogoutConfirmed(dialog: DialogInterface, which: Int) {
        trackEvent(analyticsTracker, R.string.category_my_account, R.string.action_logout, R.string.label_accept)
            
        // Nothing below runs once the fragment has no context, though the analytics event above
        // has already been sent.
        context?.let {
            // Logout here
            AccountManager.logout(it)

            // Clear local cache
            requireActivity().run {
                // The view model is fetched with the activity as owner, so the data cleared here
                // is the same instance other fragments of that activity read.
                ViewModelProvider(this).get(AccountViewModel::class.java).clearAccountData()
            }

            ToastUtils.showToast(
                it, "[Debug] Du har blivit utloggad, synkar om...")

            
            // Navigate to the settings page
            navigateFromFragment(
                this,
                R.id.settingsFragment,
                false) { navController ->
                val args = ConfirmLogoutDialogArgs.fromBundle(requireArguments())
                // The returnTo argument given to this dialog is passed on unchanged to the
                // settings destination.
                val directions = SettingsDirections.navigation().toSettings(args.returnTo)
                navController.navigate(directions)
            }
        }
    }
    
    private fun onLogoutCancelled(dialog: DialogInterface, which: Int) { }
}
