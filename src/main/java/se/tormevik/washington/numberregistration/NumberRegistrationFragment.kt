package se.tormevik.washington.numberregistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.RegNumberFragmentBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/**
 * Register a mobile number, step one: the number. The server sends a 4-digit code by SMS; the
 * code is entered in ConfirmNumberRegistrationFragment. The view model is shared by both screens
 * through the navigation graph named by "viewModelNavGraphId".
 */
class NumberRegistrationFragment : BaseFragment() {

    private var binding: RegNumberFragmentBinding? = null

    private val viewModel: NumberRegistrationViewModel by lazy { viewModelOf(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RegNumberFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.nimToolbar.toolbar.setTitle(R.string.number_registration_title)
        setupToolbar(binding.nimToolbar.toolbar, true)
        binding.numberRegInfoText.setText(R.string.number_registration_info)
        binding.numberRegInputLayout.hint = getString(R.string.account_phone_number_hint)
        binding.numberRegButton.setText(R.string.number_registration_send_button)
        binding.numberRegInput.setText(viewModel.normalizedNumber)

        binding.numberRegButton.setOnClickListener {
            val number = binding.numberRegInput.text.toString().trim()
            binding.numberRegInputLayout.error = if (number.isEmpty()) getString(R.string.account_field_required) else null
            if (number.isEmpty() || viewModel.submitting) return@setOnClickListener
            binding.progressIndicator.showLoading()
            viewModel.beginSubmit()
            viewModel.startRegistration(number)
        }

        viewModel.registrationResult.observe(viewLifecycleOwner) { result ->
            result.handleData({ error, _ -> binding.progressIndicator.showError(error.title, error.detail) }) {
                binding.progressIndicator.showDone()
                val args = requireArguments()
                findNavController().navigate(
                    R.id.confirmNumberRegistrationFragment,
                    bundleOf(
                        ARG_POP_TO to args.getInt(ARG_POP_TO),
                        ARG_GRAPH to args.getInt(ARG_GRAPH),
                        ARG_REASON to registerReason(args),
                        ARG_SMS_REQUESTED_TIME to System.currentTimeMillis()
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val ARG_POP_TO = "popToDestination"
        const val ARG_GRAPH = "viewModelNavGraphId"
        const val ARG_REASON = "registerReason"
        const val ARG_SMS_REQUESTED_TIME = "smsRequestedTime"

        /** The view model of the registration, kept by the graph the arguments name. */
        internal fun viewModelOf(fragment: BaseFragment): NumberRegistrationViewModel {
            val graphId = fragment.requireArguments().getInt(ARG_GRAPH)
            return ViewModelProvider(fragment.findNavController().getBackStackEntry(graphId))[NumberRegistrationViewModel::class.java]
        }

        @Suppress("DEPRECATION")
        internal fun registerReason(args: Bundle): RegisterReason =
            (args.getSerializable(ARG_REASON) as? RegisterReason) ?: RegisterReason.NO_REASON
    }
}
