package se.tormevik.washington.numberregistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import se.tormevik.utilities.ToastUtils
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/**
 * Register a mobile number, step two: the 4-digit code from the SMS. An SMS text pasted into a
 * digit field fills all four (CodeExtractor); four digits are sent at once. The code can be sent
 * again one minute after it was asked for. A confirmed number returns to "popToDestination".
 */
class ConfirmNumberRegistrationFragment : BaseFragment() {

    private val viewModel: NumberRegistrationViewModel by lazy { NumberRegistrationFragment.viewModelOf(this) }

    override fun hasToolbar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MaterialTheme { Screen() } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Four digits, typed or filled from an SMS, are sent at once.
            snapshotFlow { viewModel.digitFields.values.all { it.text.length == 1 } }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    viewModel.beginSubmit()
                    viewModel.submitValidationCode()
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.registrationStateFlow.collect { result ->
                if (result.isSuccess()) {
                    viewModel.resetRegistrationState()
                    ToastUtils.showToast(requireContext(), getString(R.string.number_registration_done, viewModel.normalizedNumber.orEmpty()))
                    findNavController().popBackStack(requireArguments().getInt(NumberRegistrationFragment.ARG_POP_TO), false)
                }
            }
        }
    }

    @Composable
    private fun Screen() {
        val state by viewModel.registrationStateFlow.collectAsState()
        val requestedAt = remember { mutableLongStateOf(requireArguments().getLong(NumberRegistrationFragment.ARG_SMS_REQUESTED_TIME)) }
        val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
        LaunchedEffect(requestedAt.longValue) {
            while (now.longValue < requestedAt.longValue + ONE_MINUTE_MILLIS) {
                delay(1000)
                now.longValue = System.currentTimeMillis()
            }
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.number_registration_code_title), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.number_registration_code_info, viewModel.normalizedNumber.orEmpty()))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                (0 until 4).forEach { index ->
                    OutlinedTextField(
                        value = viewModel.digitFields[index] ?: TextFieldValue(""),
                        onValueChange = { value -> onDigitChanged(index, value) },
                        modifier = Modifier.width(56.dp),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
            }
            if (state.isLoading()) {
                CircularProgressIndicator()
            }
            if (state.isError()) {
                Text(
                    listOfNotNull(state.errorViewModel.title, state.errorViewModel.detail).joinToString("\n"),
                    color = MaterialTheme.colorScheme.error
                )
            }
            TextButton(
                enabled = now.longValue >= requestedAt.longValue + ONE_MINUTE_MILLIS,
                onClick = {
                    viewModel.retryRegistration()
                    requestedAt.longValue = System.currentTimeMillis()
                    now.longValue = requestedAt.longValue
                }
            ) { Text(stringResource(R.string.number_registration_send_again)) }
            Button(onClick = { findNavController().popBackStack() }) { Text(stringResource(R.string.number_registration_change_number)) }
        }
    }

    /** One digit per field; a longer text (an SMS pasted) fills the fields from the code it holds. */
    private fun onDigitChanged(index: Int, value: TextFieldValue) {
        if (value.text.length > 1) {
            viewModel.fillDigits(value.text)
        } else if (value.text.all { it.isDigit() }) {
            viewModel.digitFields[index] = value
        }
    }
}
