/*
 * Checks the new password locally, then sends it through the activity-scoped AccountViewModel. Two
 * LiveData streams are observed: the loading state drives the progress indicator, and the update
 * result either shows the server's error or shows a toast and pops back. The return destination
 * comes from the ARG_PARENT argument, read again each time it is used.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.EnterNewPasswordFragmentBinding
import se.tormevik.utilities.ToastUtils
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/**
 * Choose the new password, by the server's password rule; it is sent with the verification token
 * (AccountViewModel.submitNewPassword). Once saved, the screen returns to the reset's "parent".
 */
class EnterNewPasswordFragment : BaseFragment() {

    private var binding: EnterNewPasswordFragmentBinding? = null

    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    /**
     * A missing argument reads as 0, which matches no destination, so the pop after saving would
     * leave the back stack unchanged.
     */
    private val parent: Int get() = requireArguments().getInt(ARG_PARENT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EnterNewPasswordFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.nimToolbar.toolbar.setTitle(R.string.account_new_password_title)
        setupToolbar(binding.nimToolbar.toolbar, true)
        binding.passwordDescription.text = viewModel.getPasswordDescription()
        binding.passwordLayout.hint = getString(R.string.account_password_hint)
        binding.sendButton.setText(R.string.account_save_password_button)

        binding.sendButton.setOnClickListener {
            val password = binding.passwordInput.text.toString()
            // A valid password clears any earlier error before sending. An invalid one only shows
            // the rule, and no request is made.
            if (viewModel.isPasswordValid(password)) {
                binding.passwordLayout.error = null
                viewModel.submitNewPassword(password)
            } else {
                binding.passwordLayout.error = viewModel.getPasswordDescription() ?: getString(R.string.account_password_invalid)
            }
        }

        // This screen does not filter by state id, so every loading state of the shared view model
        // shows here.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.isLoading) binding.progressIndicator.showLoading(state.message) else binding.progressIndicator.showDone()
        }
        viewModel.getPasswordUpdateResult().observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ -> binding.progressIndicator.showError(error.title, error.detail) }) {
                ToastUtils.showToast(requireContext(), getString(R.string.account_password_saved))
                // Pops down to the parent destination, which stays on top (not inclusive),
                // removing every screen of the reset flow above it.
                findNavController().popBackStack(parent, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private val TAG: String = EnterNewPasswordFragment::class.java.simpleName

        /** The screen's name in logs (the password-rule report of AccountViewModel). */
        fun getTag(): String = TAG
    }
}
