package se.tormevik.washington.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.injection.ServiceLocator

/**
 * Base of the app's screens: its own toolbar set up with a back arrow, the back press, the page
 * background and analytics.
 */
abstract class BaseFragment : Fragment() {

    /** Background colour of the page, applied to the root view; null keeps the layout's. */
    open val backgroundColorRes: Int? = null

    /** False hides the toolbar given to [setupToolbar] (the screen draws its own bar). */
    open fun isToolbarVisible(): Boolean = true

    open fun hasToolbar(): Boolean = true

    /** Whether the toolbar shows the up arrow. */
    open fun allowsUpNavigation(): Boolean = true

    open fun isNavigationUpEnabled(): Boolean = allowsUpNavigation()

    /** False keeps the screen from navigating back through its toolbar arrow. */
    open val isNavigationEnabled: Boolean get() = true

    /** True while the screen must not be left (back does nothing). */
    open fun isNavigationBlocked(): Boolean = false

    /** True when the screen handles the system back press in [onBackPressed]. */
    open fun handlesBackPress(): Boolean = false

    /** Handles a back press; false lets the navigation go back. */
    open fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(handlesBackPress()) {
            override fun handleOnBackPressed() {
                onBackAction()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backgroundColorRes?.let { view.setBackgroundResource(it) }
    }

    /**
     * Sets up the screen's own toolbar: hidden when the screen has none, otherwise with the up
     * arrow when [automaticallyShowBackNavigationIcon] and the screen allows going up.
     */
    fun setupToolbar(toolbar: Toolbar, automaticallyShowBackNavigationIcon: Boolean) {
        toolbar.isVisible = hasToolbar() && isToolbarVisible()
        if (automaticallyShowBackNavigationIcon && isNavigationUpEnabled() && isNavigationEnabled) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
            toolbar.setNavigationOnClickListener { onBackAction() }
        }
    }

    fun setupActionBar(toolbar: Toolbar, automaticallyShowBackNavigationIcon: Boolean) =
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon)

    fun setupToolbarNavigation(toolbar: Toolbar, automaticallyShowBackNavigationIcon: Boolean) =
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon)

    fun backNavigationAction(): () -> Unit = { onBackAction() }

    /**
     * Back from the toolbar or the system: the screen's own handling first, then one step back.
     */
    fun onBackAction() {
        if (isNavigationBlocked() || onBackPressed()) return
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    fun trackScreen(@StringRes screenName: Int) {
        activity?.let { ServiceLocator.analytics().trackScreen(it, screenName) }
    }

    fun trackEvent(@StringRes category: Int, @StringRes action: Int, @StringRes label: Int) {
        ServiceLocator.analytics().trackEvent(category, action, label)
    }
}
