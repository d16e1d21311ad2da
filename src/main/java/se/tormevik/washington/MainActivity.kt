package se.tormevik.washington

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import se.tormevik.washington.activity.base.LocationActivity
import se.tormevik.washington.emergency.EmergencyRepository
import se.tormevik.washington.settings.DisplaySettings

/**
 * The app's one activity: hosts the navigation graph, routes deep links and shortcut intents
 * (DeepLinkHandler) and starts the start-up work.
 */
class MainActivity : LocationActivity() {

    private lateinit var navController: NavController
    private lateinit var deepLinkHandler: DeepLinkHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and screen orientation chosen in the settings
        DisplaySettings(this).apply(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        // The app's top level: the four destinations that deep links open on top of the start
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setupWithNavController(navController)
        // The emergency mode's alert (MainScreenViewModel); a failed backend round is reported to it
        val mainScreenViewModel = MainScreenAlerts.attach(this)
        lifecycleScope.launch {
            EmergencyRepository.backendFailures().collect { error ->
                mainScreenViewModel.reportError(error.errorDetails?.url ?: error.url.orEmpty(), error.code ?: error.errorDetails?.httpCode,
                    error.cause ?: IllegalStateException(error.message ?: error.resultStatus.toString()))
            }
        }
        deepLinkHandler = DeepLinkHandler(this) { route, destinationId -> openRoute(route, destinationId) }
        if (savedInstanceState == null) {
            StartupLauncher.launch()
            if (ShortcutHelper.isShortcutApiAvailable()) ShortcutHelper.addBuyTicketShortcut(this)
            deepLinkHandler.handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        deepLinkHandler.handleIntent(intent)
    }

    /**
     * Opens [destinationId] with [route] as its deepLinkRoute argument, on top of the start
     * destination.
     */
    private fun openRoute(route: String, destinationId: Int) {
        val options = NavOptions.Builder()
            .setPopUpTo(navController.graph.startDestinationId, destinationId == navController.graph.startDestinationId)
            .setLaunchSingleTop(true)
            .build()
        navController.navigate(destinationId, bundleOf(DEEP_LINK_ROUTE to route), options)
    }

    companion object {
        /** The argument under which a destination receives the deep-link route it was opened with. */
        const val DEEP_LINK_ROUTE = "deepLinkRoute"
    }
}
