/*
 * Drives a phone-number registration in two steps. A start request returns a registration id and a
 * normalized number, which are kept in SavedStateHandle. A validate request later sends them with
 * the four entered digits. Start outcomes reach the UI as one-off events through
 * registrationResult, while validation outcomes go through registrationFlow, readable as StateFlow
 * or LiveData. Nested callbacks write results back and clear submitting, and tagged requests let
 * onCleared cancel them.
 */
package se.tormevik.washington.numberregistration

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.EventLiveData
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.toUiState
import se.tormevik.washington.view.ViewModelCallback
import se.tormevik.washington.view.model.BookingResult
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.ReceiptList

class NumberRegistrationViewModel constructor(private val stateHandle: SavedStateHandle) :
    ViewModel() {
    enum class RegistrationKey {
        NORMALIZED_NUMBER, REGISTRATION_ID
    }

    companion object {
        private const val START_REGISTRATION_TAG = "Start registration request"
        private const val VALIDATE_CODE_TAG = "Validate code request"
    }

    var isCodeFilled: Boolean = false
    var attemptCount: Int = 0

    var submitting: Boolean = false

    /**
     * Outcome of the start request, posted by StartRegistrationCallback and set to loading by
     * retryRegistration.
     */
    val registrationResult: EventLiveData<ApiResult<BookingResult>> = EventLiveData()

    /**
     * Validation progress: initial on a new start or reset, loading while a code is checked, then
     * success or error.
     */
    private val registrationFlow = MutableStateFlow(ApiResult.initial<ReceiptList>())
    val registrationData = registrationFlow.asLiveData()

    val registrationStateFlow: StateFlow<ApiResult<ReceiptList>>
        get() = registrationFlow

    private val validationEventData = EventLiveData<Any>()

    /**
     * Triggered whenever a submission starts.
     */
    val validationEvents: LiveData<Any>
        get() = validationEventData

    /**
     * Four entries keyed 0 to 3, one per code digit, each starting empty; the keys match the
     * indices fillDigits writes.
     */
    var digitFields = mutableStateMapOf<Int, TextFieldValue>().apply {
        putAll(List(4) { (it to TextFieldValue("")) })
    }

    /**
     * Joins the digit texts in entry order into the code that submitValidationCode sends.
     */
    private val joinedDigits: String
        get() = digitFields.entries.joinToString("") { it.value.text }

    // Persisted in the saved state so they survive process death
    var normalizedNumber: String? = stateHandle.get<String>("NORMALIZED_NUMBER")
        set(value) {
            // Uses the same key the initializer reads, so a restored instance picks the value back
            // up.
            stateHandle.set("NORMALIZED_NUMBER", value)
            field = value
        }

    var registrationId: Long? = stateHandle.get<Long>("REGISTRATION_ID")
        set(value) {
            stateHandle.set("REGISTRATION_ID", value)
            field = value
        }

    fun beginSubmit() {
        submitting = true
        validationEventData.trigger()
    }


    /**
     * Bumps attemptCount, returns validation to initial and clears the digits so a new code starts
     * from empty fields; the current submitting flag goes to the service.
     */
    fun startRegistration(number: String) {
        attemptCount++
        this.registrationFlow.value = ApiResult.initial()
        resetDigitFields()
        ServiceLocator.registrationService().startRegistration(
            number,
            submitting,
            StartRegistrationCallback(this),
            START_REGISTRATION_TAG
        )
    }

    /**
     * submitting is set before startRegistration so the service call sees true; with no
     * normalizedNumber, nothing is sent but loading and the validation event still fire.
     */
    fun retryRegistration() {
        registrationResult.value = ApiResult.loading()
        submitting = true
        normalizedNumber?.let {
            startRegistration(it)
        }
        validationEventData.trigger()
    }

    fun resetRegistrationState() {
        registrationFlow.value = ApiResult.initial()
    }

    /**
     * Local copies allow the smart cast; if either value is missing, nothing is sent and the flow
     * stays as it was.
     */
    fun submitValidationCode() {
        val registrationId = registrationId
        val normalizedNumber = normalizedNumber

        if (registrationId != null && normalizedNumber != null) {
            registrationFlow.value = ApiResult.loading()
            ServiceLocator.registrationService().validateCode(
                registrationId,
                normalizedNumber,
                joinedDigits,
                ValidateCodeCallback(this),
                VALIDATE_CODE_TAG
            )
        }
    }

    /**
     * isCodeFilled turns true even without a match, leaving the fields unchanged; for "Code 4821"
     * the fields become 4, 8, 2 and 1.
     */
    fun fillDigits(string: String) {
        isCodeFilled = true
        val code = extractCode(string)
        if (code != null) {
            code.forEachIndexed { index, char ->
                digitFields[index] = TextFieldValue(char.toString())
            }
        }
    }

    /**
     * Iterates the existing keys, so all four entries remain and only their text is emptied.
     */
    private fun resetDigitFields() {
        digitFields.keys.forEach { key ->
            digitFields[key] = TextFieldValue("")
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelStartRequest()
        cancelValidateRequest()
    }

    fun cancelStartRequest() {
        val registrationService = ServiceLocator.registrationService()
        registrationService.cancelRequest(START_REGISTRATION_TAG)
    }

    fun cancelValidateRequest() {
        ServiceLocator.registrationService().cancelRequest(VALIDATE_CODE_TAG)
    }

    /**
     * On success, stores the normalized number and registration id needed by submitValidationCode;
     * both outcomes post to registrationResult and clear submitting, and nothing happens when the
     * reference yields null.
     */
    private class StartRegistrationCallback constructor(viewModel: NumberRegistrationViewModel) :
        ViewModelCallback<BookingResult, NumberRegistrationViewModel>(viewModel) {
        override fun onSuccess(result: BookingResult) {
            viewModelRef().get()?.also { viewModel ->
                viewModel.submitting = false
                viewModel.registrationResult.postValue(ApiResult.success(result))
                viewModel.normalizedNumber = result.normalizedNumber
                viewModel.registrationId = result.registrationId
            }
        }

        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelRef().get()?.also { viewModel ->
                viewModel.registrationResult.postValue(
                    ApiResult.error(
                        error.toUiState(
                            ServiceLocator.context
                        )
                    )
                )
                viewModel.submitting = false
            }
        }
    }

    private class ValidateCodeCallback constructor(viewModel: NumberRegistrationViewModel) :
        ViewModelCallback<ReceiptList, NumberRegistrationViewModel>(viewModel) {
        override fun onSuccess(result: ReceiptList) {
            viewModelRef().get()?.also { viewModel ->
                viewModel.registrationFlow.value = ApiResult.success(result)
                viewModel.submitting = false
            }
        }

        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelRef().get()?.also { viewModel ->
                val state = error.toUiState(ServiceLocator.context)
                // An inline error clears the entered digits so the code is typed afresh; other
                // display types keep them.
                if (state.displayType == ErrorBody.ErrorDisplayType.INLINE) {
                    viewModel.resetDigitFields()
                }
                viewModel.registrationFlow.value = ApiResult.error(state)
                viewModel.submitting = false
            }
        }
    }
}
