/*
 * Runs the account flows end to end through MainActivity against the StubBackendRule backend: log
 * in, the e-mailed login link, creating an account under the password rule, resetting the password
 * by SMS code, logging out and logging in again. setUp clears the session before each test. start
 * stores the activity in a field that nav and the view helpers read, so each test calls start
 * before using them. navigate and click idle the main looper after acting, and waitUntil covers
 * the steps that wait for a backend reply. Links and codes are read back from the messages the
 * stub records for an address or phone.
 */
package se.tormevik.washington.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DataProvider
import se.tormevik.washington.LoadingState
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.information.InformationListener
import se.tormevik.washington.newInstance
import se.tormevik.washington.information.StringKey
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.settings.SettingsFragmentDirections
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.send
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import org.robolectric.shadows.ShadowDialog

/** The account jobs: log in, login link, create account, reset password, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Before
    fun setUp() {
        // Clearing first makes each test begin without a session left by an earlier one.
        ServiceLocator.sessionManager.clear()
    }
    private lateinit var activity: MainActivity

    /**
     * The intent is null unless a test opens a link.
     */
    private fun start(intent: Intent? = null) {
        activity = startMainActivity(intent)
        idleMainLooper()
    }

    private val nav: NavController
        get() = activity.navigationHost().navController

    /**
     * Runs the block on the nav controller, then idles so that the navigation has happened before
     * the next lookup.
     */
    private fun navigate(block: NavController.() -> Unit) {
        nav.block()
        idleMainLooper()
    }

    /**
     * setText only fills the field; nothing is sent until a button is clicked.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idleMainLooper()
    }

    /**
     * Reaches the login form through settings and the account splash screen.
     */
    private fun openLogin() {
        navigate { navigate(R.id.settingsFragment) }
        navigate { navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment()) }
        click(R.id.splashLoginButton)
    }

    private fun logIn(password: String) {
        type(R.id.loginEmailInput, DEMO_USER)
        type(R.id.loginPasswordInput, password)
        click(R.id.loginButton)
    }

    /** A wrong password shows the server's error; the right one opens the main account screen. */
    @Test
    fun logInWithEmailAndPassword() {
        start()
        openLogin()

        logIn("wrong-password")
        val error = activity.findViewById<TextView>(R.id.loginErrorText)
        // The error shows only after the server's reply, hence the wait rather than a direct read.
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Wrong user name or password", error.text.toString())

        // The same form is reused; the second attempt with the demo password succeeds.
        logIn(DEMO_PASSWORD)
        waitUntil { nav.currentDestination?.id == R.id.mainAccountFragment }
        assertNotNull(ServiceLocator.sessionManager.getSessionToken())
        waitUntil { activity.findViewById<TextView>(R.id.accountName).text.toString() == "Demo Traveller" }
    }

    /** The login link from the e-mail, opened as the app's intent, signs the new account in and opens it. */
    @Test
    fun loginLinkSignsIn() {
        // The account is created straight at the stub over HTTP, not through the app, and the link
        // is then read from the last message to its address.
        post("v1/MyAccount", """{"email":"new@example.invalid","password":"long-password","phoneNumber":"+46701234567"}""")
        // The first https URL in that message is taken as the link.
        val link = Uri.parse(Regex("https://\\S+").find(stub.lastMessageTo("new@example.invalid")!!)!!.value)

        start(Intent(Intent.ACTION_VIEW, link))

        waitUntil { nav.currentDestination?.id == R.id.mainAccountFragment }
        assertEquals("new@example.invalid", ServiceLocator.sessionManager.getLoginData()?.session?.username)
        // the link's parameters are the ones sent for the verification
        val sent = stub.requests("POST", "v1/MyAccount/VerifyEmail").single().body
        // The request body is the assertion message, so a failure shows what was sent.
        assertTrue(sent, sent.contains(link.getQueryParameter("crmguid")!!) && sent.contains(link.getQueryParameter("linkid")!!))
    }

    /** The password must follow the server's rule before the account is created. */
    @Test
    fun createAccountWithThePasswordRule() {
        // The password rule is among the information strings, so they are loaded before the
        // screens read it.
        loadInformationStrings()
        start()
        navigate { navigate(R.id.settingsFragment) }
        navigate { navigate(SettingsFragmentDirections.actionSettingsFragmentToMyAccountSplashFragment()) }
        click(R.id.splashCreateAccountButton)
        type(R.id.emailInput, "created@example.invalid")
        type(R.id.phoneNumberInput, "+46709876543")
        activity.findViewById<View>(R.id.conditionsAccepted).performClick()

        // "short" breaks the rule: the rule's text is shown and no create request reaches the
        // stub, so the check runs before any request.
        type(R.id.passwordInput, "short")
        click(R.id.createAccountButton)
        assertEquals("At least 8 characters.", activity.findViewById<TextView>(R.id.passwordRules).text.toString())
        assertTrue(stub.requests("POST", "v1/MyAccount").isEmpty())

        type(R.id.passwordInput, "long-enough")
        click(R.id.createAccountButton)
        // After creation the app returns to the account splash, and the stub's message to the new
        // address holds the confirmation link path.
        waitUntil { nav.currentDestination?.id == R.id.myAccountSplashFragment }
        assertTrue(stub.lastMessageTo("created@example.invalid")!!.contains("kundbekraftelse-via-lank"))
    }

    /** Reset the password with the code from the SMS; the new password then logs in. */
    @Test
    fun resetPasswordBySms() {
        loadInformationStrings()
        start()
        openLogin()
        type(R.id.loginEmailInput, DEMO_USER)
        click(R.id.forgotPasswordButton)
        // The SMS box is ticked before sending.
        activity.findViewById<View>(R.id.sendSmsCheckbox).performClick()
        click(R.id.sendButton)
        waitUntil { nav.currentDestination?.id == R.id.resetPasswordEnterSmsCodeFragment }

        // The code is the first run of six digits in the last message to the demo phone.
        val code = Regex("\\d{6}").find(stub.lastMessageTo(DEMO_PHONE)!!)!!.value
        // No button is clicked: typing the code alone is followed by the new password screen.
        type(R.id.codeInput, code)
        waitUntil { nav.currentDestination?.id == R.id.enterNewPasswordFragment }
        type(R.id.passwordInput, "a-new-password")
        click(R.id.sendButton)
        // After the reset the login screen is shown, and the new password then logs in.
        waitUntil { nav.currentDestination?.id == R.id.myAccountLoginFragment }

        logIn("a-new-password")
        waitUntil { nav.currentDestination?.id == R.id.mainAccountFragment }
    }

    /** Log out after the confirmation; the session is gone and the settings show it. */
    @Test
    fun logOut() {
        start()
        openLogin()
        logIn(DEMO_PASSWORD)
        waitUntil { nav.currentDestination?.id == R.id.mainAccountFragment }

        click(R.id.logoutButton)
        // The confirmation dialog is the last fragment in the host's child manager.
        val dialog = activity.navigationHost().childFragmentManager.fragments.last() as DialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()

        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        assertNull(ServiceLocator.sessionManager.getSessionToken())
        assertFalse(ViewModelProvider(activity)[AccountViewModel::class.java].isLoggedIn())
        // summary is the settings row that shows the account state.
        assertEquals("Not logged in", activity.findViewById<TextView>(R.id.summary).text.toString())
    }

    /**
     * Logged out, the user logs in again on this phone by taps and is not asked about
     * another device; a log-in from another device (the test's own client) still is.
     */
    @Test
    fun logInAgainAfterLogOut() {
        start()
        // Log in, log out and log in again, all by taps; the loop stops after the second login, so
        // the session stays open for the check below.
        for (round in 1..2) {
            activity.findViewById<View>(R.id.bottomNavigation).tapText("Settings")
            activity.findViewById<View>(R.id.settingsList).tapText("My account")
            tap(activity.findViewById(R.id.splashLoginButton))
            type(R.id.loginEmailInput, DEMO_USER)
            type(R.id.loginPasswordInput, DEMO_PASSWORD)
            tap(activity.findViewById(R.id.loginButton))
            waitUntil { nav.currentDestination?.id == R.id.mainAccountFragment }
            if (round == 2) break
            tap(activity.findViewById(R.id.logoutButton))
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        }
        // A login for the same user sent straight to the stub, not through the app, is refused
        // with AlreadyLoggedIn.
        val elsewhere = stub.send("POST", "v1/MyAccount/Login", """{"username":"$DEMO_USER","password":"$DEMO_PASSWORD"}""")
        assertEquals("AlreadyLoggedIn", elsewhere["error"].asJsonObject["code"].asString)
    }

    /** The error paths hide the loading state: a session the server no longer knows, a used login link. */
    @Test
    fun failedTokenChecksHideTheLoadingState() {
        start()
        // A token the stub does not know makes both verifyToken and performLogin fail.
        ServiceLocator.sessionManager.setLoginData(model.LoginDataModel(token = "unknown-token"))
        val viewModel = ViewModelProvider(activity)[AccountViewModel::class.java]
        val states = mutableListOf<LoadingState>()
        viewModel.getLoadingState().observeForever { states += it }

        viewModel.verifyToken()
        waitUntil { viewModel.getVerifyTokenResult().value != null }
        viewModel.performLogin()
        waitUntil { viewModel.getLoginResponse().value != null }
        // The link's crmguid and linkid are unknown to the stub, so verification fails.
        viewModel.setLaunchIntent(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.transit.example/inloggning/kundbekraftelse-via-lank/?contactAction=ConfirmAccount&crmguid=gone&linkid=gone")))
        viewModel.verifyEmailLink()
        waitUntil { viewModel.getLoginResult().value != null }

        assertTrue(viewModel.getLoginResponse().value!!.isError())
        assertTrue(viewModel.getLoginResult().value!!.isError())
        // Each of the three calls shows loading and then hides it, giving three true and false
        // pairs even though all of them fail.
        assertEquals(listOf(true, false, true, false, true, false), states.map { it.isLoading })
    }

    /** The password rule of the server's information strings is fetched before the account screens read it. */
    private fun loadInformationStrings() {
        // The data provider is refreshed first; fetchInfoObjects gets an empty listener, and the
        // wait ends once the rule string is there.
        runBlocking { DataProvider.newInstance().refresh() }
        ServiceLocator.informationService().fetchInfoObjects(true, object : InformationListener() {})
        waitUntil { ServiceLocator.informationService().getString(StringKey.PASSWORD_REGEXP) != null }
    }

    /**
     * Posts JSON with a separate OkHttpClient to the stub's base URL, outside the app; the
     * response is closed unread.
     */
    private fun post(path: String, json: String) {
        OkHttpClient().newCall(
            Request.Builder().url(stub.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
    }

    /**
     * The account these tests log in with; reset codes are read from messages to DEMO_PHONE.
     */
    private companion object {
        const val DEMO_USER = "demo@example.invalid"
        const val DEMO_PASSWORD = "demo-password"
        const val DEMO_PHONE = "+46700000000"
    }
}
