/*
 * Connects the code field, the "no code" button and three LiveData of the shared AccountViewModel.
 * A code of full length is stored as the verification token and sent for checking. The SMS result
 * observer either shows the error or moves on to the new-password screen with the parent. The
 * reset result observer changes the info text when the SMS has been sent again. The binding exists
 * only between onCreateView and onDestroyView.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.ResetPasswordCodeBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.view.ResetPasswordCodeInputView

/**
 * Enter the code of the reset SMS. A complete code is the verification token: the server checks it
 * (AccountViewModel.requestResetSms) and the new password is sent with it (EnterNewPasswordFragment).
 * "No code?" asks for the SMS again.
 */
class ResetPasswordEnterSmsCodeFragment : BaseFragment() {

    /**
     * Nullable and cleared in onDestroyView, so the fragment does not keep the views of a
     * destroyed layout.
     */
    private var binding: ResetPasswordCodeBinding? = null

    /**
     * Scoped to the activity, so it holds the user identifier and reset method set on the reset
     * screen.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountViewModel::class.java]
    }

    private val parent: Int get() = requireArguments().getInt(ARG_PARENT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ResetPasswordCodeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local non-null copy for the listeners and observers set up below.
        val binding = binding ?: return
        binding.nimToolbar.toolbar.setTitle(R.string.account_sms_code_title)
        setupToolbar(binding.nimToolbar.toolbar, true)
        binding.numberText.setText(R.string.account_sms_code_sent)
        binding.noCodeInfoBox.travellerTypeText.setText(R.string.account_sms_code_not_received)
        binding.errorText.isVisible = false

        // Acts only when the text is exactly CODE_LENGTH long. Shorter input is ignored, and each
        // time the text reaches that length again, another check is sent.
        binding.codeInput.doAfterTextChanged { text ->
            if (text?.length == ResetPasswordCodeInputView.CODE_LENGTH) {
                binding.errorText.isVisible = false
                viewModel.setVerificationToken(text.toString())
                viewModel.requestResetSms()
            }
        }
        binding.noCodeButton.setOnClickListener {
            binding.errorText.isVisible = false
            // Clearing the field calls the text listener with length 0, which sends no check.
            binding.codeInput.text = null
            // Asks for the SMS again. The success of this request is picked up by the reset result
            // observer below.
            viewModel.requestPasswordReset()
        }

        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.isLoading) binding.progressIndicator.showLoading(state.message) else binding.progressIndicator.showDone()
        }
        viewModel.getResetPasswordSmsResult().observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ ->
                binding.errorText.text = listOfNotNull(error.title, error.detail).joinToString("\n")
                binding.errorText.isVisible = true
            }) {
                // The parent is passed on so the new-password screen can return to the same place.
                findNavController().navigate(R.id.enterNewPasswordFragment, bundleOf(ARG_PARENT to parent))
            }
        }
        // Only a success changes the text; an error from the resend shows nothing here.
        viewModel.getResetPasswordResult().observe(viewLifecycleOwner) { result ->
            if (result.isSuccess()) binding.numberText.setText(R.string.account_sms_code_sent_again)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
