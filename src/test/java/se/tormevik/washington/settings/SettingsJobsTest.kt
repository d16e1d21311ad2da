/*
 * Robolectric tests of the settings screen, run on MainActivity through a Compose test rule.
 * openSettings navigates on the UI thread, idles the main looper and returns the settings list.
 * clickRow finds exactly one view with the given text and clicks its parent, then idles again. One
 * test applies the Dark and Landscape choices, checks that DisplaySettings stored them and checks
 * that a new start re-applies them. The other tests open the traffic tracking settings and switch
 * tester sign-in on and off. The default night mode is static process state, so tearDown resets it
 * after each test.
 */
package se.tormevik.washington.settings

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import appdistribution.TesterAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost

/** The settings jobs: the settings screen's choices and the app update (tester) screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        // The default night mode outlives the activity and the test, so without this reset later
        // tests in the same process would start in Dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun navController(): NavController =
        compose.activity.navigationHost().navController

    private fun openSettings(): View {
        // Navigation has to run on the UI thread, and idling the looper afterwards lets the
        // fragment transaction finish so settingsList can be found.
        compose.runOnUiThread { navController().navigate(R.id.settingsFragment) }
        shadowOf(Looper.getMainLooper()).idle()
        return compose.activity.findViewById(R.id.settingsList)
    }

    private fun View.clickRow(text: String) {
        val rows = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // a label that is part of another row's text also counts.
        findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT)
        // single() throws unless exactly one view matched. The label's parent, the row, is what
        // receives the click.
        compose.runOnUiThread { (rows.single().parent as View).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Activities that earlier tests of this sandbox left open follow the night mode too, and each
     * re-applies its own test's (reset) choice when recreated: only this test's activity stays.
     */
    private fun forgetActivitiesOfEarlierTests() {
        @Suppress("UNCHECKED_CAST")
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<java.lang.ref.WeakReference<AppCompatDelegate>>
        // The check compares identity, so every delegate except this activity's is dropped,
        // together with weak references that are already cleared.
        delegates.removeAll { it.get() !== compose.activity.delegate }
    }

    /** The theme and the screen orientation chosen in the settings are applied and kept. */
    @Test
    fun themeAndOrientationChoicesAreAppliedAndKept() {
        // This has to happen before Dark is chosen, because changing the night mode reaches every
        // delegate still in that collection.
        forgetActivitiesOfEarlierTests()
        val list = openSettings()
        // findViewById returns the first view with id summary inside the list. A fresh start
        // expects it to read "Not logged in".
        assertEquals("Not logged in", list.findViewById<TextView>(R.id.summary).text.toString())

        list.clickRow("Dark")
        // The settings list is looked up again rather than reusing list, because the night-mode
        // change may have recreated the activity's views.
        openSettings().clickRow("Landscape")

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, compose.activity.requestedOrientation)
        // A new DisplaySettings on the activity reads the stored choices, which shows they were
        // kept and not only applied.
        val kept = DisplaySettings(compose.activity)
        assertEquals(ThemeSetting.DARK, kept.theme)
        assertEquals(ScreenOrientationSetting.LANDSCAPE, kept.orientation)

        // the next start applies the kept choices
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The mode was reset to follow-system just before, so this start can only bring back
        // MODE_NIGHT_YES by applying the stored theme.
        val next = startMainActivity()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.requestedOrientation)
    }

    /** The features' settings (SettingsRegistry) open from the settings screen. */
    @Test
    fun trafficTrackingSettingOpens() {
        openSettings().clickRow("Traffic tracking")
        assertEquals(R.id.trafficTrackingSettingsFragment, navController().currentDestination?.id)
    }

    /** The tester sign-in stays signed out until it completes; signing out asks for the tester reset. */
    @Test
    fun appUpdateScreenSignsTheTesterInAndOut() {
        openSettings().clickRow("Sign in as tester")
        assertEquals(R.id.appUpdateFragment, navController().currentDestination?.id)
        // The Compose switch is found by its content description, which is the same text as the
        // settings row that opened this screen.
        val toggle = compose.onNodeWithContentDescription("Sign in as tester")
        toggle.assertIsOff()

        toggle.performClick()
        // The toggle already shows on at this point, while TesterAuth still reports signed out
        // until completeSignIn is called.
        toggle.assertIsOn()
        assertFalse(TesterAuth.instance().isTesterSignedIn())
        TesterAuth.instance().completeSignIn()
        assertTrue(TesterAuth.instance().isTesterSignedIn())

        toggle.performClick()
        toggle.assertIsOff()
        assertFalse(TesterAuth.instance().isTesterSignedIn())
        // Signing out both clears the TesterAuth state and sets the tester-reset flag in the
        // preferences.
        assertTrue(ServiceLocator.preferences().isTesterReset())
    }
}
