/*
 * Holds the state of the account screens and runs the account network operations. The screens put
 * credentials, the reset method, the user identifier, the verification token and intents in
 * through the setters before they trigger an operation. The operations are session-token login,
 * username and password login, token and email-link verification, password reset by email or SMS,
 * password update and account creation. Most operations raise loadingState, then call
 * accountDataProvider with a tag and a private callback. The callback clears the loading state and
 * posts an ApiResult to that operation's observable. onCleared cancels every tag, and the password
 * rule and description are read lazily from the string provider.
 */
package se.tormevik.washington.account

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import model.LoginDataModel
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.LoadingState
import se.tormevik.washington.R
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.dialog.ActionViewModel
import se.tormevik.washington.information.StringKey
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.utils.toUiState
import se.tormevik.washington.view.ViewModelCallback
import se.tormevik.washington.view.model.ErrorBody

/**
 * Dialog events reach this class through onDialogConfirmed and onDialogDismissed, which it
 * overrides from ActionViewModel.
 */
class AccountViewModel() : ActionViewModel() {
    /**
     * data section
     */
    private var userIdentifier: String? = null
    private var verificationToken: String? = null
    /**
     * Set to true only by onLoginSuccess or setLoggedIn, and set back to false by
     * clearAccountData.
     */
    private var loggedIn = false
    /**
     * requestPasswordReset sends the channel "Email" for EMAIL and "sms" for any other non-null
     * value.
     */
    private var resetMethod: ResetMethod? = null
    /**
     * verifyEmailLink copies this into verificationIntent and reads the link's query parameters
     * from its data URI.
     */
    private var launchIntent: Intent? = null
    private var verificationIntent: Intent? = null
    /**
     * startLogin needs both this and username to be non-null. UpdatePasswordCallback sets it to
     * the new password on success and clears it on error.
     */
    private var password: String? = null
    private var username: String? = null
    /**
     * Passed as the last argument to loginRepository.login. onLoginSuccess and clearAccountData
     * both reset it to false.
     */
    private var loginInProgress = false
    private var passwordStatus: PasswordStatus = PasswordStatus.DEFAULT

    /**
     * observable data section
     */
    private val loadingState = SingleLiveEvent<LoadingState>()
    /**
     * VerifyTokenCallback fills this with success, error, or mobileNumberNotRegistered when the
     * server replies through onErrorResponse.
     */
    private val verifyTokenResult = SingleLiveEvent<ApiResult<LoginDataModel>>()
    /**
     * Filled by LoginCallback, so it carries the outcome of performLogin, not startLogin.
     */
    private val loginResponse: SingleLiveEvent<ApiResult<Any>> = SingleLiveEvent()
    /**
     * Filled by the startLogin coroutine with whatever loginRepository.login returns.
     */
    private val loginDataResult: SingleLiveEvent<ApiResult<LoginDataModel>> = SingleLiveEvent()
    private val passwordUpdateResult: SingleLiveEvent<ApiResult<Any>> = SingleLiveEvent()
    private val accountResult: SingleLiveEvent<ApiResult<Any>> = SingleLiveEvent()
    /**
     * Plain MutableLiveData keeps its last value, so an observer that subscribes later still
     * receives it. VerifyEmailCallback fills it.
     */
    private val loginResult: MutableLiveData<ApiResult<LoginDataModel>> = MutableLiveData()
    private val resetPasswordSmsResult: MutableLiveData<ApiResult<Any>> = MutableLiveData()

    private val resetPasswordResult: SingleLiveEvent<ApiResult<Any>> = SingleLiveEvent()

    /**
     * Read once per view model, once it has arrived: a rule not fetched yet (null) is read again
     * on the next call.
     */
    private var passwordRegex: String? = null
    private var passwordDescription: String? = null
    private val passwordRegexLazy get() = passwordRegex ?: loadPasswordRegex().also { passwordRegex = it }
    private val passwordDescriptionLazy get() = passwordDescription ?: loadPasswordDescription().also { passwordDescription = it }

    /**
     * Enqueues ticket sync work with the reason "LOGIN". Unlike VerifyEmailCallback.syncTickets,
     * it has no try block, so an IllegalStateException from enqueueWork reaches the caller of
     * onLoginSuccess.
     */
    private fun startTicketSync() {
        Data.Builder().putString("syncReason", "LOGIN").build().let { data ->
            TicketFrontService.enqueueWork("se.tormevik.washington.START_TICKET_SYNC", data)
        }
    }

    private fun getPasswordRegex() = passwordRegexLazy

    private fun loadPasswordDescription() = ServiceLocator.stringProvider.getString(StringKey.PASSWORD_DESCRIPTION)

    private fun loadPasswordRegex() = ServiceLocator.stringProvider.getString(StringKey.PASSWORD_REGEXP)

    /**
     * Does nothing, not even show loading, when the session manager has no token. When a token
     * exists, the outcome goes through LoginCallback into loginResponse.
     */
    fun performLogin() {
        ServiceLocator.sessionManager.getSessionToken()?.let {
            loadingState.value = LoadingState(true, message = ServiceLocator.context.getString(R.string.account_logging_in))
            ServiceLocator.accountDataProvider.login(LoginCallback(this), it, LOGIN_REQUEST)
        }
    }

    fun getAccountResult(): LiveData<ApiResult<Any>> {
        return accountResult
    }

    fun getLoginResponse(): LiveData<ApiResult<Any>> {
        return loginResponse
    }

    fun getUsername() = username

    /**
     * orEmpty turns a null token into "", so a missing token and an empty token both count as no
     * stored session.
     */
    fun hasStoredSession() = ServiceLocator.sessionManager.getSessionToken().orEmpty().isNotEmpty()

    fun isLoggedIn() = loggedIn

    fun getLoginDataResult(): LiveData<ApiResult<LoginDataModel>> {
        return loginDataResult
    }

    fun getLoadingState(): LiveData<LoadingState> {
        return loadingState
    }

    fun getPassword() = password

    fun getPasswordDescription() = passwordDescriptionLazy

    fun getResetPasswordResult(): LiveData<ApiResult<Any>> {
        return resetPasswordResult
    }

    fun getPasswordUpdateResult(): LiveData<ApiResult<Any>> {
        return passwordUpdateResult
    }

    fun getResetMethod(): ResetMethod? {
        return resetMethod
    }

    fun isLoginInProgress() = loginInProgress

    fun getPasswordStatus() = passwordStatus

    fun getVerificationToken() = verificationToken

    fun getVerificationIntent() = verificationIntent

    fun getUserIdentifier() = userIdentifier

    fun getLaunchIntent() = launchIntent

    fun getResetPasswordSmsResult(): LiveData<ApiResult<Any>> {
        return resetPasswordSmsResult
    }

    fun getLoginResult(): LiveData<ApiResult<LoginDataModel>> {
        return loginResult
    }

    fun getVerifyTokenResult(): LiveData<ApiResult<LoginDataModel>> = verifyTokenResult

    /**
     * If username or password is null, nothing happens and no loading state is shown. Loading is
     * set synchronously with value, which needs the main thread. The coroutine runs in
     * viewModelScope, so clearing the view model cancels it.
     */
    fun startLogin() {
        val usr = username
        val pwd = password
        if (usr != null && pwd != null) {
            loadingState.value = LoadingState(true, message = ServiceLocator.context.getString(R.string.account_logging_in))
            viewModelScope.launch {
                // The repository receives the coroutine's own scope
                val result = ServiceLocator.appScopeProvider.loginRepository.login(this, usr, pwd, loginInProgress)
                // The code uses postValue after the suspending call, so these updates work on
                // whichever thread the coroutine resumes on.
                loadingState.postValue(LoadingState(false))
                loginDataResult.postValue(result)
            }
        }
    }

    /**
     * Login data is stored in the session manager before ticket sync starts. loggedIn is set last,
     * so it only becomes true once startTicketSync has returned.
     */
    fun onLoginSuccess(loginDataModel: LoginDataModel) {
        ServiceLocator.sessionManager.setLoginData(loginDataModel)
        loginInProgress = false
        startTicketSync()
        loggedIn = true
    }

    /**
     * Any dialog id hides the loading state, whatever dialog was dismissed.
     */
    override fun onDialogDismissed(id: String) {
        loadingState.postValue(LoadingState(false))
    }

    fun clearCredentials() {
        password = null
        username = null
    }

    /**
     * Only the login progress dialog has an action here: confirming it retries startLogin with the
     * stored credentials. Any other id is ignored.
     */
    override fun onDialogConfirmed(id: String) {
        when(id) {
            LOGIN_PROGRESS_DIALOG_ID -> {
                startLogin()
            }
        }
    }

    /**
     * Does nothing unless both the reset method and the user identifier are set. For example,
     * ResetMethod.EMAIL with the identifier "abc" sends ("abc", "Email"), and the result lands in
     * resetPasswordResult.
     */
    fun requestPasswordReset() {
        val method = resetMethod
        val id = userIdentifier
        if (method != null && id != null) {
            loadingState.postValue(LoadingState(true))
            ServiceLocator.accountDataProvider.resetPassword(ResetPasswordCallback(this), id, if (method == ResetMethod.EMAIL) "Email" else "sms", RESET_PASSWORD_REQUEST)
        }
    }

    fun setUsername(username: String?) {
        this.username = username
    }

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    fun setPassword(password: String?) {
        this.password = password
    }

    fun setResetMethod(resetMethod: ResetMethod?) {
        this.resetMethod = resetMethod
    }

    fun setLoginInProgress(loginInProgress: Boolean) {
        this.loginInProgress = loginInProgress
    }

    fun setPasswordStatus(passwordStatus: PasswordStatus) {
        this.passwordStatus = passwordStatus
    }

    fun setVerificationToken(verificationToken: String?) {
        this.verificationToken = verificationToken
    }

    fun setVerificationIntent(verificationIntent: Intent?) {
        this.verificationIntent = verificationIntent
    }

    fun setUserIdentifier(userIdentifier: String?) {
        this.userIdentifier = userIdentifier
    }

    fun setLaunchIntent(launchIntent: Intent?) {
        this.launchIntent = launchIntent
    }

    /** Forgets the signed-out account's data held here (after AccountManager.logout). */
    fun clearAccountData() {
        // passwordStatus, launchIntent, verificationIntent and the cached password rule and
        // description are left as they are.
        clearCredentials()
        userIdentifier = null
        verificationToken = null
        resetMethod = null
        loginInProgress = false
        setLoggedIn(false)
    }

    /**
     * Sends nothing unless the password passes isPasswordValid and a verification token is
     * present. A null userIdentifier is sent as the empty string. The callback keeps newPassword
     * so it can store it on success.
     */
    fun submitNewPassword(newPassword: String) {
        val token = verificationToken
        if (isPasswordValid(newPassword) && token != null) {
            loadingState.value = LoadingState(true, message = ServiceLocator.context.getString(R.string.account_forgotten_saving_password_progress))
            ServiceLocator.accountDataProvider.updatePassword(UpdatePasswordCallback(this, newPassword), userIdentifier ?: "", newPassword, token, UPDATE_PASSWORD_REQUEST)
        }
    }

    /**
     * Cancels all seven request tags used in this class. The startLogin coroutine is not tagged
     * and is cancelled by viewModelScope itself.
     */
    override fun onCleared() {
        super.onCleared()
        ServiceLocator.accountDataProvider.cancelRequest(CREATE_ACCOUNT_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(VERIFY_TOKEN_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(VERIFY_EMAIL_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(RESET_PASSWORD_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(UPDATE_PASSWORD_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(RESET_PASSWORD_SMS_REQUEST)
        ServiceLocator.accountDataProvider.cancelRequest(LOGIN_REQUEST)
    }

    /**
     * Regex.matches requires the whole password to match, not just a part of it. For example, the
     * pattern [0-9]{4} accepts "1234" but rejects "12345". When no rule has been loaded, the
     * method logs the gap to Crashlytics and Logger and returns true, so any password is accepted.
     */
    fun isPasswordValid(password: String): Boolean {
        val str = getPasswordRegex()
        return str?.toRegex()?.matches(password) ?: run {
            FirebaseCrashlytics.getInstance().log(
                String.format(
                    "%s: Couldn't validate password since password regex is null",
                    EnterNewPasswordFragment.getTag()
                )
            )
            Logger.getLogger().logNonFatal("Regex för lösenord saknades")
            Logger.warn(TAG, "Couldn't validate password since password regex is null")
            true
        }
    }

    /**
     * Both values must be non-blank, so whitespace-only strings count as missing. This is stricter
     * than requestPasswordReset, which only checks for null. The result goes to
     * resetPasswordSmsResult.
     */
    fun requestResetSms() {
        val id = userIdentifier
        if (!id.isNullOrBlank()) {
            val verification = verificationToken
            if (!verification.isNullOrBlank()) {
                loadingState.postValue(LoadingState(true))
                ServiceLocator.accountDataProvider.resetPasswordSms(ResetPasswordSmsCallback(this), id, verification, RESET_PASSWORD_SMS_REQUEST)
            }
        }
    }

    /**
     * The loading state carries VALIDATE_TOKEN_PROGRESS_ID so the UI can tell this progress apart
     * from others. The token is read again after the check, and the request is only sent if it is
     * still non-null.
     */
    fun verifyToken() {
        if(hasStoredSession()) {
            loadingState.value = LoadingState(true, VALIDATE_TOKEN_PROGRESS_ID)
            ServiceLocator.sessionManager.getSessionToken()?.let {
                ServiceLocator.accountDataProvider.verifyToken(it, VerifyTokenCallback(this), VERIFY_TOKEN_REQUEST)
            }
        }
    }

    /**
     * Loading is shown before the link is inspected. If the intent has no data, or any of
     * contactAction, crmguid or linkid is missing, no request is sent and no callback runs.
     */
    fun verifyEmailLink() {
        this.verificationIntent = launchIntent
        loadingState.value = LoadingState(true, VERIFY_EMAIL_PROGRESS_ID, ServiceLocator.context.getString(R.string.account_verifying_email))
        val callback = VerifyEmailCallback(this)
        verificationIntent?.data?.let { intentData ->
            intentData.getQueryParameter("contactAction")?.let { contactAction ->
                intentData.getQueryParameter("crmguid")?.let { crmGuid ->
                    intentData.getQueryParameter("linkid")?.let { linkId ->
                        ServiceLocator.accountDataProvider.verifyEmail(contactAction, crmGuid, linkId, callback, VERIFY_EMAIL_REQUEST)
                    }
                }
            }
        }
    }

    /**
     * Sets no loading state, and CreateAccountCallback does not touch it either. The outcome
     * reaches observers only through accountResult.
     */
    fun createAccount(personalNumber: String?, customerNumber: String?, phoneNumber: String, email: String, password: String) {
        ServiceLocator.accountDataProvider.createAccount(CreateAccountCallback(this), personalNumber, customerNumber, phoneNumber, email, password, CREATE_ACCOUNT_REQUEST)
    }

    /**
     * The public ids serve as progress or dialog ids shared with the UI. The private ones tag
     * requests so onCleared can cancel them.
     */
    companion object {
        const val CONFIRM_FINAL_TRANSFER = "confirm final transfer"
        const val VALIDATE_TOKEN_PROGRESS_ID = "Validate token progress id"
        private const val CREATE_ACCOUNT_REQUEST = "Create Account Request"
        private const val VERIFY_TOKEN_REQUEST = "Verify Token Request"
        private const val VERIFY_EMAIL_REQUEST = "Verify Email Request"
        private const val RESET_PASSWORD_REQUEST = "Reset Password Request"
        private const val UPDATE_PASSWORD_REQUEST = "Update Password Request"
        private const val LOGIN_REQUEST = "Login Request"
        const val VERIFY_EMAIL_PROGRESS_ID = "Verify email progress id"
        const val LOGIN_PROGRESS_DIALOG_ID = "login progress dialog id"
        const val LOG_OUT_BROADCAST_DIALOG_ID = "log out broadcast dialog id"
        private const val RESET_PASSWORD_SMS_REQUEST = "Reset password sms request"
        val TAG: String = AccountViewModel::class.java.simpleName
    }

    /**
     * Every callback reaches the view model through viewModelReference.get(). When that returns
     * null, the result is dropped without being posted.
     */
    private class UpdatePasswordCallback(viewModel: AccountViewModel, private val newPassword: String) : ViewModelCallback<Any, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.setPassword(null)
                it.passwordUpdateResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        override fun onSuccess(result: Any) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                // Storing the new password lets a later startLogin use it without the user typing
                // it again.
                it.setPassword(newPassword)
                it.passwordUpdateResult.postValue(ApiResult.success(result))
            }
        }
    }

    /**
     * On success this clears the stored session and credentials before it posts the result, so
     * observers see a state where both are already gone.
     */
    private class LoginCallback(viewModel: AccountViewModel) : ViewModelCallback<Any, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.loginResponse.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        override fun onSuccess(result: Any) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                AccountSessionUtils.clearSession()
                it.clearCredentials()
                it.loginResponse.postValue(ApiResult.success(result))
            }
        }
    }

    private class ResetPasswordCallback(viewModel: AccountViewModel) : ViewModelCallback<Any, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.resetPasswordResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        override fun onSuccess(result: Any) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.resetPasswordResult.postValue(ApiResult.success(result))
            }
        }
    }

    private class ResetPasswordSmsCallback(viewModel: AccountViewModel) : ViewModelCallback<Any, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.resetPasswordSmsResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        override fun onSuccess(result: Any) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.resetPasswordSmsResult.postValue(ApiResult.success(result))
            }
        }
    }

    /**
     * On error the loading state carries VERIFY_EMAIL_PROGRESS_ID, but on success it carries no
     * id.
     */
    private class VerifyEmailCallback(viewModel: AccountViewModel) : ViewModelCallback<LoginDataModel, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false, VERIFY_EMAIL_PROGRESS_ID))
                it.loginResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        /**
         * Catches IllegalStateException from enqueueWork and logs it, so a failed sync does not
         * stop the login result from being posted.
         */
        private fun syncTickets() {
            try {
                Data.Builder().putString("syncReason", "LOGIN").build().let { data ->
                    TicketFrontService.enqueueWork("se.tormevik.washington.START_TICKET_SYNC", data)
                }
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "Could not sync tickets", e)
            }
        }

        override fun onSuccess(result: LoginDataModel) {
            // Saving the login data and starting the sync happen before the view model lookup, so
            // they run even when the view model is gone.
            ServiceLocator.sessionManager.saveLoginData(result)
            syncTickets()
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false))
                it.loginResult.postValue(ApiResult.success(result))
            }
        }
    }

    private class VerifyTokenCallback(viewModel: AccountViewModel) : ViewModelCallback<LoginDataModel, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false, VALIDATE_TOKEN_PROGRESS_ID))
                it.verifyTokenResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
            }
        }

        override fun onSuccess(result: LoginDataModel) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false, VALIDATE_TOKEN_PROGRESS_ID))
                it.verifyTokenResult.postValue(ApiResult.success(result))
            }
        }

        /**
         * Any ErrorData, whatever its content, is reported as mobileNumberNotRegistered, with the
         * same loading id as the other two outcomes.
         */
        override fun onErrorResponse(errorData: ErrorData) {
            viewModelReference.get()?.let {
                it.loadingState.postValue(LoadingState(false, VALIDATE_TOKEN_PROGRESS_ID))
                it.verifyTokenResult.postValue(ApiResult.mobileNumberNotRegistered())
            }
        }
    }

    private class CreateAccountCallback(viewModel: AccountViewModel) : ViewModelCallback<Any, AccountViewModel>(viewModel) {
        override fun onError(error: NetworkError<ErrorBody>) {
            // On error, only accountResult is posted: no loading state changes, because
            // createAccount never raised one.
            viewModelReference.get()?.accountResult?.postValue(ApiResult.error(error.toUiState(ServiceLocator.context)))
        }

        override fun onSuccess(result: Any) {
            viewModelReference.get()?.let {
                it.accountResult.postValue(ApiResult.success(result))
            }
        }
    }

}
