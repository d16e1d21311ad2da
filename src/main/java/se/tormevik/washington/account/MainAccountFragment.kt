/*
 * Shows the stored login data at once, then asks AccountViewModel to verify the token and redraws
 * from the answer. The register-number button is shown when the result reports no registered
 * mobile number, or when the returned account has an empty number. Registering a number returns to
 * this screen. The logout confirmation dialog is given the parent destination.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import model.LoginDataModel
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.dialog.ConfirmLogoutDialogArgs
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.view.ProgressIndicator

/**
 * The signed-in account: its name, e-mail and mobile number, checked against the server
 * (AccountViewModel.verifyToken). An account without a registered mobile number is offered the
 * number registration. Log out is confirmed in ConfirmLogoutDialogFragment.
 */
class MainAccountFragment : BaseFragment() {

    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    /**
     * Opened without ARG_PARENT, the screen treats the settings screen as its parent.
     */
    private val parent: Int get() = requireArguments().getInt(ARG_PARENT, R.id.settingsFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.account_my_account_title)
            setupToolbar(this, true)
        }
        val progress = view.findViewById<ProgressIndicator>(R.id.mainAccountProgressIndicator)
        val registerNumber = view.findViewById<Button>(R.id.registerNumberButton)
        // Fills the fields from the locally stored session before the server answers, so the
        // screen is not blank while verification runs.
        show(view, ServiceLocator.sessionManager.getLoginData())

        registerNumber.setOnClickListener {
            findNavController().navigate(
                GlobalNavDirections.numberRegistration(R.id.mainAccountFragment, R.id.main_navigation, RegisterReason.NO_REASON)
            )
        }
        view.findViewById<Button>(R.id.logoutButton).setOnClickListener {
            // The dialog gets its title, message, confirm label and abort label, plus the parent
            // destination that logout returns to.
            findNavController().navigate(
                R.id.confirmLogoutDialogFragment,
                ConfirmLogoutDialogArgs(
                    getString(R.string.account_logout_confirm_title),
                    getString(R.string.account_logout_confirm_message),
                    getString(R.string.account_logout_button),
                    getString(R.string.dialog_abort),
                    parent
                ).toBundle()
            )
        }

        // Only the token validation's loading states drive this indicator. Other work of the
        // shared view model is ignored here.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.id == AccountViewModel.VALIDATE_TOKEN_PROGRESS_ID) {
                if (state.isLoading) progress.showLoading(state.message) else progress.showDone()
            }
        }
        // An unregistered mobile number shows the button and stops here, with no error and no
        // redraw. Any other error hides the button and shows the error. Success redraws and sets
        // the button from the returned number.
        viewModel.getVerifyTokenResult().observe(viewLifecycleOwner) { result ->
            registerNumber.isVisible = result.isMobileNumberNotRegistered()
            if (result.isMobileNumberNotRegistered()) return@observe
            result.handleData({ error, _ -> progress.showError(error.title, error.detail) }) { loginData ->
                show(view, loginData)
                registerNumber.isVisible = loginData.account?.phoneNumber.isNullOrEmpty()
            }
        }
        // Verification runs when the view is created without saved state, and is skipped after a
        // configuration change or process restore.
        if (savedInstanceState == null) {
            viewModel.verifyToken()
        }
    }

    /**
     * Null login data or a null account leaves all three fields empty. The username falls back to
     * the session's username when the account has none.
     */
    private fun show(view: View, loginData: LoginDataModel?) {
        val account = loginData?.account
        view.findViewById<TextView>(R.id.accountName).text = account?.name.orEmpty()
        view.findViewById<TextView>(R.id.accountUsername).text = account?.username ?: loginData?.session?.username.orEmpty()
        view.findViewById<TextView>(R.id.accountPhoneNumber).text = account?.phoneNumber.orEmpty()
    }
}
