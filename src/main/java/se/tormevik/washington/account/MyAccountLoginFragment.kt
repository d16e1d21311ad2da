/*
 * Runs the login screen. It hands the typed address and password to the activity-scoped
 * AccountViewModel and reacts to that view model's LiveData. The loading state drives the progress
 * indicator. The login result does one of three things: shows the server's error under the form,
 * asks whether to take over a session open on another device, or records the login and replaces
 * this screen with the main account screen. Because the view model is shared with the activity,
 * the address typed here also reaches the password reset screen through setUserIdentifier.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.view.ProgressIndicator

/**
 * Log in with e-mail and password (AccountViewModel.startLogin). A signed-in account goes on to the
 * main account screen; a wrong password shows the server's error. When the account is signed in on
 * another device, the user may take the session over (the login progress dialog's confirm).
 */
class MyAccountLoginFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the username and user identifier set here are the ones the other
     * account screens read. The delegate is lazy because requireActivity needs the fragment to be
     * attached.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    /**
     * Falls back to the settings screen when no parent argument was given. The value is passed on
     * to the main account screen as the screen to return to.
     */
    private val parent: Int get() = requireArguments().getInt(ARG_PARENT, R.id.settingsFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_account_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.account_login_title)
            setupToolbar(this, true)
        }
        val email = view.findViewById<EditText>(R.id.loginEmailInput)
        val password = view.findViewById<EditText>(R.id.loginPasswordInput)
        val errorText = view.findViewById<TextView>(R.id.loginErrorText)
        val progress = view.findViewById<ProgressIndicator>(R.id.loginProgressIndicator)
        // Prefills the field with the username the shared view model still holds from an earlier
        // attempt.
        email.setText(viewModel.getUsername())

        view.findViewById<Button>(R.id.loginButton).setOnClickListener {
            errorText.isVisible = false
            viewModel.setUsername(email.text.toString().trim())
            viewModel.setPassword(password.text.toString())
            // A plain login passes false; only the take-over confirmation in confirmTakeOver
            // passes true.
            viewModel.setLoginInProgress(false)
            viewModel.startLogin()
        }
        view.findViewById<Button>(R.id.forgotPasswordButton).setOnClickListener {
            viewModel.setUserIdentifier(email.text.toString().trim())
            // Sends this screen's id as the parent, so the reset flow can come back here. The
            // trimmed address goes through the view model, and ResetPasswordFragment reads it back
            // to prefill its field.
            findNavController().navigate(R.id.resetPasswordFragment, bundleOf(ARG_PARENT to R.id.myAccountLoginFragment))
        }

        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.isLoading) progress.showLoading(state.message) else progress.showDone()
        }
        viewModel.getLoginDataResult().observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ ->
                if (error.errorCode == ALREADY_LOGGED_IN) {
                    // This error code shows no text on the form; the user is asked instead whether
                    // to log in here anyway.
                    confirmTakeOver()
                } else {
                    // Null parts are dropped before joining. For example, a title "Wrong password"
                    // with a null detail gives just "Wrong password", and with both present they
                    // appear on two lines.
                    errorText.text = listOfNotNull(error.title, error.detail).joinToString("\n")
                    errorText.isVisible = true
                }
            }) { loginData ->
                viewModel.onLoginSuccess(loginData)
                // setPopUpTo with inclusive true removes this login screen, so pressing back on
                // the account screen does not return to the form.
                findNavController().navigate(
                    GlobalNavDirections.mainAccount(parent),
                    NavOptions.Builder().setPopUpTo(R.id.myAccountLoginFragment, true).build()
                )
            }
        }
    }

    /** The account is signed in elsewhere: confirming logs in here anyway (forceLogin). */
    private fun confirmTakeOver() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_already_logged_in_title)
            .setMessage(R.string.account_already_logged_in_message)
            .setPositiveButton(R.string.account_login_button) { _, _ ->
                viewModel.setLoginInProgress(true)
                viewModel.onDialogConfirmed(AccountViewModel.LOGIN_PROGRESS_DIALOG_ID)
            }
            .setNegativeButton(R.string.dialog_abort) { _, _ -> }
            .show()
    }

    companion object {
        /** The server's error code for an account signed in on another device. */
        const val ALREADY_LOGGED_IN = "AlreadyLoggedIn"
    }
}
