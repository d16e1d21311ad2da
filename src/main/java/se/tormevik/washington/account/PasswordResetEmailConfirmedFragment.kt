/*
 * Ends the e-mail branch of the password reset by showing the "e-mail sent" title and text in its
 * toolbar. It takes over the back press and pops the back stack down to the parent screen, so the
 * reset screens in between are removed too.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.ResetEmailSentFragmentBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment

/** The reset link is on its way by e-mail; back returns to the screen the reset started from ("parent"). */
class PasswordResetEmailConfirmedFragment : BaseFragment() {

    private val parent: Int get() = requireArguments().getInt(ARG_PARENT)

    override fun handlesBackPress(): Boolean = true

    /**
     * With inclusive false the parent stays on top and only the screens above it go. popBackStack
     * returns false when the parent is not on the stack.
     */
    override fun onBackPressed(): Boolean = findNavController().popBackStack(parent, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ResetEmailSentFragmentBinding.inflate(inflater, container, false)
        binding.nimToolbar.toolbar.setTitle(R.string.account_reset_email_sent_title)
        binding.nimToolbar.toolbar.subtitle = getString(R.string.account_reset_email_sent_text)
        setupToolbar(binding.nimToolbar.toolbar, true)
        return binding.root
    }
}
