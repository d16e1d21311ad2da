/*
 * Checks the form locally, sends it through the activity-scoped AccountViewModel, and reacts to
 * the account result observed in onViewCreated. The binding lives only between onCreateView and
 * onDestroyView, and the click and observer lambdas capture the local non-null copy. A failed
 * result shows its title and detail in the progress indicator and leaves the form as it is.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.CreateAccountBinding
import se.tormevik.utilities.ToastUtils
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/**
 * Create an account with e-mail, mobile number and a password that follows the server's password
 * rule (its description is shown, its regular expression checked before sending). The server sends
 * a login link to the e-mail address; the screen then goes back.
 */
class CreateAccountFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views while it
     * sits on the back stack.
     */
    private var binding: CreateAccountBinding? = null

    /**
     * Scoped to the activity, so it is shared with the other account screens. It is lazy because
     * requireActivity only works once the fragment is attached.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CreateAccountBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set in onCreateView just before this runs. The return only guards the
        // nullable field.
        val binding = binding ?: return
        binding.nimToolbar.toolbar.setTitle(R.string.account_create_account_title)
        setupToolbar(binding.nimToolbar.toolbar, true)
        // The account request carries e-mail, mobile number and password only.
        binding.firstNameLayout.isVisible = false
        binding.lastNameLayout.isVisible = false
        binding.accountConditionsButton.root.isVisible = false
        binding.emailLayout.hint = getString(R.string.account_email_hint)
        binding.phoneNumberLayout.hint = getString(R.string.account_phone_number_hint)
        binding.passwordLayout.hint = getString(R.string.account_password_hint)
        binding.conditionsAccepted.setText(R.string.account_accept_conditions)
        // The description can be null; the field error below then falls back to a generic message.
        binding.passwordRules.text = viewModel.getPasswordDescription()

        binding.createAccountButton.setOnClickListener { createAccount(binding) }

        viewModel.getAccountResult().observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ -> binding.progressIndicator.showError(error.title, error.detail) }) {
                binding.progressIndicator.showDone()
                // The e-mail field is read again when the result arrives, so the toast shows the
                // field's current text rather than the value that was sent.
                ToastUtils.showToast(requireContext(), getString(R.string.account_created_message, binding.emailInput.text.toString().trim()))
                findNavController().popBackStack()
            }
        }
    }

    /**
     * All three field errors are set before any return, so every problem shows at once. The
     * unticked-conditions case stops next, even if the fields are valid. Example: e-mail empty,
     * password valid, box ticked gives only the e-mail error and sends nothing.
     */
    private fun createAccount(binding: CreateAccountBinding) {
        val email = binding.emailInput.text.toString().trim()
        val phone = binding.phoneNumberInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        binding.emailLayout.error = if (email.isEmpty()) getString(R.string.account_field_required) else null
        binding.phoneNumberLayout.error = if (phone.isEmpty()) getString(R.string.account_field_required) else null
        binding.passwordLayout.error =
            if (viewModel.isPasswordValid(password)) null
            else viewModel.getPasswordDescription() ?: getString(R.string.account_password_invalid)
        if (!binding.conditionsAccepted.isChecked) {
            binding.progressIndicator.showError(null, getString(R.string.account_accept_conditions_required))
            return
        }
        // The password check is read back from the error set above: null means valid.
        if (email.isEmpty() || phone.isEmpty() || binding.passwordLayout.error != null) return
        binding.progressIndicator.showLoading()
        // First and last name are sent as null, matching the hidden name fields.
        viewModel.createAccount(null, null, phone, email, password)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
