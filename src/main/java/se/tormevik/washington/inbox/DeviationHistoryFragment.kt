/*
 * Shows one deviation and keeps it current. The first draw uses the Deviation passed in the
 * arguments. After that, each new list from the activity-scoped InformationViewModel redraws the
 * entry with the same tag, so follow and unfollow progress shows here. Following goes straight to
 * the view model. Unfollowing first opens the confirm dialog and acts only when the shared
 * DialogViewModel's confirmed counter rises.
 */
package se.tormevik.washington.inbox

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import app.databinding.DisruptionDetailsTextBinding
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.DeviationViewedStore
import se.tormevik.washington.dialog.ConfirmSubscriptionRemovalDialogArgs
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.view.model.Deviation
import se.tormevik.washington.view.model.DialogViewModel

/**
 * One deviation (the "deviation" argument): its header, when it applies, its description and the
 * note of a failed follow request, with a button that follows (push messages on its tag) or, after
 * ConfirmSubscriptionRemovalDialogFragment, unfollows it. Opening it marks it as viewed.
 */
class DeviationHistoryFragment : Fragment() {

    /**
     * Activity-scoped, shared with the deviations tab, so a subscription change made here shows in
     * both.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(InformationViewModel::class.java) }
    private val dialogViewModel by lazy { ViewModelProvider(requireActivity()).get(DialogViewModel::class.java) }
    private lateinit var argument: Deviation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        argument = requireArguments().getSerializable(ARG_DEVIATION) as Deviation
        // Done in onCreate, not onViewCreated, so a view recreated after the dialog closes doesn't
        // mark it again.
        DeviationsFragment.markViewed(DeviationViewedStore.instance, argument)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deviation_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.deviationHistoryToolbar).apply {
            title = argument.header
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { findNavController().navigateUp() }
        }
        show(view, argument)
        // Matched by tag because each list holds new Deviation objects; if the tag leaves the
        // list, the last drawn state stays.
        viewModel.getDeviationsLiveData().observe(viewLifecycleOwner) { list ->
            list?.deviations()?.firstOrNull { it.tag == argument.tag }?.let { show(view, it) }
        }
    }

    private fun show(view: View, deviation: Deviation) {
        val content = view.findViewById<LinearLayout>(R.id.deviationHistoryContent)
        // Old rows are removed first because show runs again on every list update.
        content.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        // Null and empty parts are dropped, so the bold first row is normally the header, but it
        // is the interval when the header is empty.
        listOfNotNull(deviation.header, deviation.interval, deviation.description, deviation.note)
            .filter { it.isNotEmpty() }
            .forEachIndexed { index, text ->
                val row = DisruptionDetailsTextBinding.inflate(inflater, content, true)
                row.text.text = text
                if (index == 0) row.text.setTypeface(null, Typeface.BOLD)
            }
        val button = view.findViewById<MaterialButton>(R.id.deviationFollowButton)
        val busy = deviation.subscribing || deviation.unsubscribing
        button.isEnabled = !busy
        button.setText(
            when {
                busy -> R.string.deviation_follow_in_progress
                deviation.subscribed -> R.string.deviation_unfollow
                else -> R.string.deviation_follow
            }
        )
        // The listener captures this deviation and is replaced on every redraw, so a tap acts on
        // the latest subscribed state.
        button.setOnClickListener {
            if (deviation.subscribed) confirmUnfollow(deviation) else viewModel.setDeviationSubscribed(true, deviation.tag)
        }
    }

    private fun confirmUnfollow(deviation: Deviation) {
        // confirmed is used as a counter. observe delivers its current value at once, so only a
        // value above the one read here counts. For example, with before = 3, the immediate 3 is
        // ignored and a 4 unfollows.
        val before = dialogViewModel.confirmed.value ?: 0
        // Drops an observer left by an earlier unanswered dialog, so repeated taps leave only one.
        dialogViewModel.confirmed.removeObservers(viewLifecycleOwner)
        dialogViewModel.confirmed.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(value: Int) {
                if (value <= before) return
                // Removes itself before acting so a later confirmation doesn't unfollow again; if
                // the dialog closes unconfirmed, it stays until the next unfollow tap or the
                // view's end.
                dialogViewModel.confirmed.removeObserver(this)
                viewModel.setDeviationSubscribed(false, deviation.tag)
            }
        })
        findNavController().navigate(
            R.id.confirmSubscriptionRemovalDialogFragment,
            ConfirmSubscriptionRemovalDialogArgs(
                R.string.deviation_unfollow_dialog_header, R.string.deviation_unfollow_dialog_text
            ).toBundle()
        )
    }

    companion object {
        /**
         * Must hold a Serializable Deviation; onCreate throws without it.
         */
        const val ARG_DEVIATION = "deviation"
    }
}
