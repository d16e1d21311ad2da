package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.view.ProgressIndicator

/**
 * The way into the account: a signed-in user goes on to the main account screen at once; otherwise
 * the screen offers to log in or to create an account. [MyAccountSplashFragmentArgs.getParent] is the
 * screen the account screens return to.
 */
class MyAccountSplashFragment : BaseFragment() {

    private val parent: Int get() = MyAccountSplashFragmentArgs.fromBundle(requireArguments()).parent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_account_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AccountSessionUtils.isLoggedIn()) {
            // The splash steps aside: back from the account screen leads to the parent.
            findNavController().navigate(
                MyAccountSplashFragmentDirections.createMyAccountSplashToMainAccount(parent),
                NavOptions.Builder().setPopUpTo(R.id.myAccountSplashFragment, true).build()
            )
            return
        }
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.account_my_account_title)
            setupToolbar(this, true)
        }
        view.findViewById<Button>(R.id.splashLoginButton).setOnClickListener {
            findNavController().navigate(MyAccountSplashFragmentDirections.createMyAccountSplashToMyAccountLogin(parent))
        }
        view.findViewById<Button>(R.id.splashCreateAccountButton).setOnClickListener {
            findNavController().navigate(MyAccountSplashFragmentDirections.createMyAccountSplashToCreateAccount(parent))
        }

        // A login link (DeepLinkHandler) is verified meanwhile; once it signs in, the account opens.
        val viewModel = ViewModelProvider(requireActivity())[AccountViewModel::class.java]
        val progress = view.findViewById<ProgressIndicator>(R.id.splashProgressIndicator)
        viewModel.getLoadingState().observe(viewLifecycleOwner) { state ->
            if (state.id == AccountViewModel.VERIFY_EMAIL_PROGRESS_ID) {
                if (state.isLoading) progress.showLoading(state.message) else progress.showDone()
            }
        }
        viewModel.getLoginResult().observe(viewLifecycleOwner) { result ->
            result?.handleData({ error, _ -> progress.showError(error.title, error.detail) }) {
                if (AccountSessionUtils.isLoggedIn()) {
                    findNavController().navigate(
                        MyAccountSplashFragmentDirections.createMyAccountSplashToMainAccount(parent),
                        NavOptions.Builder().setPopUpTo(R.id.myAccountSplashFragment, true).build()
                    )
                }
            }
        }
    }
}
