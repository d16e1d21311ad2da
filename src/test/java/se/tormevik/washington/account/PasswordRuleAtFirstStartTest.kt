/*
 * Walks a first start from the main screen to the create-account form and checks that a
 * six-character password is refused. The refusal must show the password rule on the field and in
 * the rules text, and nothing may reach the account endpoint. The test waits for the password rule
 * string before it navigates.
 */
package se.tormevik.washington.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.information.StringKey
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor

/**
 * The start's refresh fetches the information strings, so at the first start the
 * account screens have the password rule: a too-short password is refused with the rule shown.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRuleAtFirstStartTest {

    @get:Rule
    val backend = StubBackendRule(signedOut = true)

    @Test
    fun createAccountAtFirstStartRefusesATooShortPassword() {
        val activity = startMainActivity()
        // The test goes on only once the information service holds a PASSWORD_REGEXP string,
        // because the form's check needs that rule to exist.
        waitFor("the strings the start fetches") { ServiceLocator.informationService().getString(StringKey.PASSWORD_REGEXP) != null }
        val screen = activity.window.decorView
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Settings")
        screen.tapText("My account")
        screen.tapText("Create account")

        activity.findViewById<EditText>(R.id.emailInput).setText("first@example.invalid")
        activity.findViewById<EditText>(R.id.phoneNumberInput).setText("+46701112233")
        // "short1" has six characters, two fewer than the eight the expected message asks for.
        activity.findViewById<EditText>(R.id.passwordInput).setText("short1")
        tap(activity.findViewById(R.id.conditionsAccepted))
        tap(activity.findViewById(R.id.createAccountButton))

        // The same rule text must show both as the field's error and in the separate rules view.
        assertEquals("At least 8 characters.", activity.findViewById<TextInputLayout>(R.id.password).error)
        assertEquals("At least 8 characters.", activity.findViewById<TextView>(R.id.passwordRules).text.toString())
        // No POST to v1/MyAccount is recorded, so the refusal happened in the app before any
        // request was made.
        assertTrue(backend.stub.requests("POST", "v1/MyAccount").isEmpty())
    }
}
