/*
 * Runs the first step of the password reset. The form checks only that the address is not empty.
 * It then stores the address and the chosen method in the activity-scoped AccountViewModel and
 * asks for the reset. The result observer reads the method back to choose the next screen and
 * passes the parent on. The same view model supplies the address typed on the login screen, and
 * the SMS code screen observes the same reset result.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.ResetPasswordBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/**
 * Reset a forgotten password: by e-mail (a reset link, the screen goes on to "e-mail sent") or by SMS
 * (a code to the account's mobile number, the screen goes on to enter it). Its "parent" argument is
 * the screen the reset returns to.
 */
class ResetPasswordFragment : BaseFragment() {

    private var binding: ResetPasswordBinding? = null

    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    /**
     * Falls back to the login screen both when there are no arguments and when the key is missing.
     */
    private val parent: Int get() = arguments?.getInt(ARG_PARENT, R.id.myAccountLoginFragment) ?: R.id.myAccountLoginFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ResetPasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.nimToolbar.toolbar.setTitle(R.string.account_reset_password_title)
        setupToolbar(binding.nimToolbar.toolbar, true)
        binding.resetPasswordHeader.setText(R.string.account_reset_password_description)
        binding.emailContainer.hint = getString(R.string.account_email_hint)
        binding.sendSmsCheckbox.setText(R.string.account_reset_by_sms)
        binding.sendButton.setText(R.string.account_reset_send_button)
        // The login screen sets this identifier before navigating here, so the typed address
        // carries over.
        binding.emailInput.setText(viewModel.getUserIdentifier())

        binding.sendButton.setOnClickListener {
            val email = binding.emailInput.text.toString().trim()
            // Sets or clears the error on every press. An empty address stops here, before
            // anything is stored or sent.
            binding.emailContainer.error = if (email.isEmpty()) getString(R.string.account_field_required) else null
            if (email.isEmpty()) return@setOnClickListener
            viewModel.setUserIdentifier(email)
            // A ticked checkbox selects SMS; otherwise the reset goes by e-mail.
            viewModel.setResetMethod(if (binding.sendSmsCheckbox.isChecked) ResetMethod.SMS else ResetMethod.EMAIL)
            viewModel.requestPasswordReset()
        }

        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.isLoading) binding.progressIndicator.showLoading(state.message) else binding.progressIndicator.showDone()
        }
        // A failure is shown in the progress indicator, not on the field.
        viewModel.getResetPasswordResult().observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ -> binding.progressIndicator.showError(error.title, error.detail) }) {
                // The method is read back from the view model when the result arrives, so it is
                // the one stored at the last press of send.
                if (viewModel.getResetMethod() == ResetMethod.EMAIL) {
                    findNavController().navigate(ResetPasswordNavActions.createResetPasswordToPasswordResetEmail(parent))
                } else {
                    findNavController().navigate(ResetPasswordNavActions.createResetPasswordToEnterSmsCode(parent))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
