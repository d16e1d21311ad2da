/*
 * Shows the user's tracked journeys in a list and keeps it in step with a MyJourneyViewModel
 * shared across the hosting activity. onCreate builds the adapter once, and onCreateView inflates
 * the data-bound layout, binds the adapter and pull-to-refresh, and registers observers on the
 * view lifecycle. Those observers handle loading state, the journey list, removal requests, errors
 * and tracking changes. When journeys arrive, the list scrolls to the journey from getJourneyId,
 * or a deviation-not-available message appears. Notifications, connectivity returning,
 * pull-to-refresh and resume each trigger a reload.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.utilities.AccessibilityUtils
import se.tormevik.washington.activity.base.LoadingActivity
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.notification.MyJourneyNotificationHandler
import se.tormevik.washington.R
import se.tormevik.washington.traffictracking.databinding.FragmentMyJourneyBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.RefreshListener
import se.tormevik.washington.view.model.EmptyLoadingModel

class MyJourneyFragment : BaseInboxFragment() {

    /**
     * newInstance puts the empty-state drawable in the arguments bundle, so it survives fragment
     * recreation and is read back by emptyIconRes.
     */
    companion object Factory {
        private const val ARG_EMPTY_ICON = "my_journey_empty"
        fun newInstance(@DrawableRes emptyRes: Int): MyJourneyFragment {
            return MyJourneyFragment().also {
                it.arguments = Bundle().apply {
                    putInt(ARG_EMPTY_ICON, emptyRes)
                }
            }
        }
    }

    /**
     * Recomputed from arguments on each access, and null is passed to resolveIconRes when
     * arguments are absent.
     */
    private val emptyIconRes: Int @DrawableRes get() =
        AccessibilityUtils.resolveIconRes(arguments?.getInt(ARG_EMPTY_ICON))

    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * LiveData.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MyJourneyViewModel::class.java)
    }
    /**
     * The adapter is created in onCreate, while the view references below are assigned in
     * onCreateView.
     */
    private var adapter: JourneyAdapter? = null
    private var progressIndicator: ProgressIndicator? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var nestedScrollView: NestedScrollView? = null

    override fun getFragmentTag(): String = "MY_JOURNEY"

    /**
     * Returns at once when getJourneyId is null. A position of -1 means the adapter does not hold
     * that journey, and the not-available message then shows only when loading has ended in
     * EmptyLoadingModel. Scrolling is skipped if either view reference is null.
     */
    private fun scrollToCurrentJourney() {
        getJourneyId()?.let { journeyId ->
            val position = adapter?.positionOf(journeyId) ?: -1
            if (position != -1) {
                val rv = recyclerView
                val sv = nestedScrollView
                if (rv != null && sv != null) ScrollHelper.scrollTo(rv, sv, position)
                updateEmptyState()
            } else {
                if (viewModel.loadingState().value is EmptyLoadingModel)
                    showDeviationNotAvailable()
            }
            updateEmptyState()
        }
    }

    /**
     * Registers the tag under the MyJourney handler key before forcing a reload.
     */
    override fun onNotificationReceived(tag: String) {
        ServiceLocator.getTrackingNotifier().register(tag, MyJourneyNotificationHandler.HANDLER_KEY)
        viewModel.loadJourneys(true)
    }

    /**
     * Losing connectivity does nothing, and only coming back online reloads.
     */
    override fun onConnectivityChanged(isOnline: Boolean) {
        if (isOnline) {
            viewModel.loadJourneys(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = JourneyAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil
            .inflate<FragmentMyJourneyBinding>(inflater, R.layout.fragment_my_journey, container, false)
        progressIndicator = binding.root.findViewById(R.id.progressIndicator)
        // Lets LiveData bound in the layout update the views while this fragment is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.emptyImage.setImageResource(emptyIconRes)
        ViewUtils.setup(binding.content)
        adapter?.bind(viewModel, this)
        rootView = binding.root
        recyclerView = binding.content
        nestedScrollView = rootView?.findViewById(R.id.nestedScrollView)
        recyclerView?.adapter = adapter
        // Observers use viewLifecycleOwner, so they are removed with the view and added again on
        // the next onCreateView.
        observeViewModel()
        progressIndicator?.setCallback(object : RefreshListener {
            override fun onRefresh() {
                viewModel.loadJourneys(true)
            }
        })
        observeTrackingState()
        return rootView
    }

    private fun observeViewModel() {
        // If the host is a LoadingActivity whose shouldShowEmpty is true, EmptyLoadingModel
        // replaces the incoming state. Otherwise the view model's state passes through.
        viewModel.loadingState().observe(viewLifecycleOwner) { loadingModel ->
            progressIndicator?.setState(
                if ((activity as? LoadingActivity)?.shouldShowEmpty() == true) EmptyLoadingModel() else loadingModel
            )
        }
        // An empty list with a journey id means the requested journey cannot be shown. Every other
        // case goes to scrollToCurrentJourney, which returns early without an id.
        viewModel.journeys().observe(viewLifecycleOwner) { journeys ->
            if (journeys.isEmpty() && getJourneyId() != null) {
                showDeviationNotAvailable()
                updateEmptyState()
            } else scrollToCurrentJourney()
        }
        viewModel.removeRequest().observe(viewLifecycleOwner) {
            if (it) showRemoveDialog()
        }
        viewModel.errorMessage().observe(viewLifecycleOwner) { message ->
            val rv = rootView ?: return@observe
            ViewUtils.showSnackbar(ServiceLocator.appContext(), rv, message)
        }
    }

    private fun observeTrackingState() {
        viewModel.trackingChanges().observe(viewLifecycleOwner) { subscribing ->
            if (subscribing) {
                viewModel.trackingSubscription()?.setActive(false)
                viewModel.trackingSubscription()?.let { adapter?.updateTracking(it, false) }
                viewModel.startTracking()
            } else {
                viewModel.stopTracking()
            }
        }
    }

    private fun showDeviationNotAvailable() {
        rootView?.let {
            ViewUtils.showMessage(it, R.string.messages_my_journey_deviation_not_available)
        }
    }

    /**
     * Title and text depend on whether the tracking subscription is active, and a null
     * subscription counts as inactive. For example, an inactive subscription picks the tracking
     * header and tracking text. The request carries the view model's class name and a fixed label.
     */
    private fun showRemoveDialog() {
        val subscription = viewModel.trackingSubscription()
        val isSubscription = subscription?.isActive() == true
        val title = if (isSubscription)
            R.string.messages_my_journey_remove_subscription_dialog_header
        else
            R.string.messages_my_journey_remove_tracking_dialog_header
        val description = if (isSubscription)
            R.string.messages_my_journey_remove_subscription_dialog_text
        else
            R.string.messages_my_journey_remove_tracking_dialog_text_copy
        dialogHost.showConfirmDialog(
            ConfirmDialogModel(
                title,
                description,
                R.string.dialog_confirm,
                R.string.dialog_abort,
                MyJourneyViewModel::class.java.name,
                "confirm subscription removal"
            )
        )
    }

    /**
     * Paired with onResume, which refreshes the view model.
     */
    override fun onPause() {
        super.onPause()
        TrackingNotifier.stop()
    }

    override fun onResume() {
        super.onResume()
        // Uses the view model's default refresh argument
        viewModel.refresh()
    }
}
