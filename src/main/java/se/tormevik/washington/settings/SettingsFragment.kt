/*
 * Builds the settings screen in code as rows inflated into one LinearLayout, and on first creation
 * turns a deep-link route found in the arguments into navigation to the account screen or the
 * add-voucher dialog. The theme and orientation rows read their check marks from DisplaySettings.
 * A click on one of them stores the choice, applies it to the activity and rebuilds the whole list
 * so the check mark moves. Every other row only navigates to another destination.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.databinding.SettingsMyAccountItemBinding
import app.databinding.SettingsSelectionListItemBinding
import com.google.android.material.appbar.MaterialToolbar
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.dialog.AddVoucherDialogFragment
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.injection.SettingsRegistry

/**
 * The settings: the account (log in, or the signed-in account), the theme, the screen orientation
 * and the app updates (tester sign-in). A choice is kept and applied at once.
 */
class SettingsFragment : BaseFragment() {

    /**
     * Lazy because requireContext throws before the fragment is attached; it is first read in
     * fill, after the view exists.
     */
    private val displaySettings by lazy { DisplaySettings(requireContext()) }

    override fun allowsUpNavigation(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.settings_title)
            setupToolbar(this, true)
        }
        // The rows are built before any deep-link navigation, so the list is ready when the user
        // comes back from the opened destination.
        fill(view.findViewById(R.id.settingsList))
        // The login link (DeepLinkHandler) opens the account, where its sign-in ends.
        if (savedInstanceState == null && arguments?.getString(MainActivity.DEEP_LINK_ROUTE) == MY_ACCOUNT_ROUTE) {
            // The savedInstanceState check only stops a restored view from repeating the
            // navigation. Removing the route also stops it when the view is rebuilt on return from
            // the back stack, where savedInstanceState is null again.
            arguments?.remove(MainActivity.DEEP_LINK_ROUTE)
            findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment())
        }
        // The kiosk link (DeepLinkHandler) opens the add-voucher dialog with its code, if it has one.
        val route = arguments?.getString(MainActivity.DEEP_LINK_ROUTE)
        // Only the part before the first slash is compared, so a route matches with or without a
        // code after it. The route is read after the account block, which may already have removed
        // it.
        if (savedInstanceState == null && route != null && route.substringBefore('/') == VOUCHERS_ROUTE) {
            arguments?.remove(MainActivity.DEEP_LINK_ROUTE)
            // For "VouchersCompose/ABC" the dialog gets "ABC". For a bare "VouchersCompose",
            // substringAfter returns its "" default, which ifEmpty turns into a null code.
            findNavController().navigate(R.id.addVoucherDialogFragment, bundleOf(AddVoucherDialogFragment.ARG_VOUCHER_CODE to route.substringAfter('/', "").ifEmpty { null }))
        }
    }

    /**
     * Clears and rebuilds every row, so repeated calls never duplicate rows. The selected flags
     * and the login summary are read again on each call.
     */
    private fun fill(list: LinearLayout) {
        list.removeAllViews()
        val inflater = layoutInflater

        SettingsMyAccountItemBinding.inflate(inflater, list, true).apply {
            title.setText(R.string.account_my_account_title)
            summary.text = if (AccountSessionUtils.isLoggedIn()) {
                val loginData = ServiceLocator.sessionManager.getLoginData()
                // The account's username is preferred over the session's. With neither, an empty
                // string goes into the text.
                getString(R.string.settings_my_account_logged_in, loginData?.account?.username ?: loginData?.session?.username.orEmpty())
            } else {
                getString(R.string.settings_my_account_logged_out)
            }
            root.setOnClickListener {
                findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment())
            }
        }

        // A null selection hides the check mark, which marks the row as a plain link rather than
        // an option.
        choice(list, R.string.address_for_receipt_menu_title, null) {
            findNavController().navigate(R.id.receiptMenuFragment)
        }

        // The features' own settings (traffic tracking)
        SettingsRegistry.getSettingsList().forEach { item ->
            choice(list, item.titleRes(), null) { SettingsRegistry.openSetting(findNavController(), item) }
        }

        header(list, R.string.settings_theme_header)
        ThemeSetting.values().forEach { setting ->
            choice(list, setting.description, setting == displaySettings.theme) {
                displaySettings.theme = setting
                // apply sets both the night mode and the orientation, not just the changed one.
                displaySettings.apply(requireActivity())
                // Rebuilds from inside the clicked row's own listener; that row is removed and
                // replaced by a fresh one.
                fill(list)
            }
        }

        header(list, R.string.settings_orientation_header)
        ScreenOrientationSetting.values().forEach { setting ->
            choice(list, setting.description, setting == displaySettings.orientation) {
                displaySettings.orientation = setting
                displaySettings.apply(requireActivity())
                fill(list)
            }
        }

        header(list, R.string.app_updates)
        choice(list, R.string.login_to_firebase_title, null) {
            findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToAppUpdateFragment())
        }
    }

    private fun header(list: LinearLayout, @StringRes text: Int) {
        list.addView(TextView(requireContext()).apply {
            setText(text)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
            // Only top padding separates a header from the rows above it; the values passed to
            // setPadding are pixels.
            setPadding(0, resources.getDimensionPixelSize(R.dimen.settings_header_padding), 0, 0)
        })
    }

    /** A row with [text]; [selected] null shows no check mark at all. */
    private fun choice(list: LinearLayout, @StringRes text: Int, selected: Boolean?, onClick: () -> Unit) {
        SettingsSelectionListItemBinding.inflate(layoutInflater, list, true).apply {
            this.text.setText(text)
            // Both null and false hide the mark; only true shows it and selects the row.
            checkMark.isVisible = selected == true
            root.isSelected = selected == true
            root.setOnClickListener { onClick() }
        }
    }

    /**
     * Compared with the MainActivity.DEEP_LINK_ROUTE argument. The voucher route may carry "/code"
     * after the name.
     */
    private companion object {
        const val MY_ACCOUNT_ROUTE = "MyAccount"
        const val VOUCHERS_ROUTE = "VouchersCompose"
    }
}
