/*
 * Shows a settings screen where the user can sign in or out as an app tester. The fragment builds
 * a Compose view whose scaffold holds a top bar with back navigation and a scrolling column with
 * one sign-in card. The card's signed-in flag lives in remembered state, first read from
 * TesterAuth. Toggling the card calls TesterAuth, and on sign-out also sets a tester-reset flag in
 * preferences, then writes the new flag back so the card recomposes.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import appdistribution.TesterAuth
import se.tormevik.washington.R
import se.tormevik.washington.compose.AppScaffold
import se.tormevik.washington.compose.AppTopBar
import se.tormevik.washington.compose.DimensionTokens
import se.tormevik.washington.compose.EmptyStateView
import se.tormevik.washington.compose.Spacing
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator

class AppUpdateFragment : BaseFragment() {

    /**
     * Returns false because the Compose scaffold draws its own top bar with a back action.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    @Composable
    private fun ScreenContent(values: PaddingValues) {
        // Signed-in status is read only on first composition; later recompositions keep the
        // remembered value, so it changes only through onTesterToggled.
        val isLoggedIn = remember { mutableStateOf(TesterAuth.instance().isTesterSignedIn()) }

        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(values)
                .fillMaxSize()
                .background(colorResource(id = R.color.pageBackgroundColorNim)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EmptyStateView.Content(
                Modifier.padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal), vertical = DimensionTokens.get(Spacing.Medium)),
                title = stringResource(R.string.login_to_firebase_title),
                description = stringResource(R.string.update_app_fragment_description),
                signedIn = isLoggedIn.value,
            ) {
                // The lambda receives the sign-in state the user asked for, true for sign in and
                // false for sign out.
                onTesterToggled(isLoggedIn, it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view from super is discarded; the returned ComposeView is the fragment's only
        // view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                AppScaffold(
                    topBar = {
                        AppTopBar(
                            title = stringResource(id = R.string.app_updates),
                            onBack = { onBackAction() }
                        )
                    }) { value ->
                    ScreenContent(value)
                }
            }
        }
    }

    private fun onTesterToggled(isLoggedIn: MutableState<Boolean>, signIn: Boolean) {
        if (signIn) {
            TesterAuth.instance().signInTester()!!
        } else {
            TesterAuth.instance().signOutTester()
            // Sign-out also stores a reset marker in preferences; sign-in leaves preferences
            // unchanged.
            ServiceLocator.preferences().setTesterReset(true)
        }
        // The flag is set to the requested value right after the TesterAuth call returns, which
        // makes the card recompose.
        isLoggedIn.value = signIn
    }

}
