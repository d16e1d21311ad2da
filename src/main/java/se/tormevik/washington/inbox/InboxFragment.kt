package se.tormevik.washington.inbox

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import se.tormevik.washington.R
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.notification.NotificationSender

/**
 * The messages (inbox): the disruptions, the news and campaigns, and My journeys, one tab each. A
 * notification opens it through the "launchMessages" intent with a messages URI
 * (washington://messages/{channel}/{id}), which picks the tab and the item.
 */
class InboxFragment : Fragment() {

    private val informationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(InformationViewModel::class.java)
    }

    /** The tracked journey a notification opened the inbox for, until My journeys has shown it. */
    var pendingJourneyId: String? = null

    /** The disruption (tag) a notification opened the inbox for, until the disruptions tab has opened it. */
    var pendingDeviationTag: String? = null

    private var pager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inbox, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.inboxToolbar)
        toolbar.menu.add(R.string.settings_traffic_tracking).setOnMenuItemClickListener {
            findNavController().navigate(InboxDirectionsFacade.trafficTrackingSettingsDirections())
            true
        }
        val viewPager = view.findViewById<ViewPager2>(R.id.inboxPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = TABS.size

            override fun createFragment(position: Int): Fragment = when (TABS[position]) {
                TAB_DEVIATIONS -> DeviationsFragment()
                TAB_NEWS -> NewsAndCampaignsFragment()
                else -> MyJourneyFragment.newInstance(R.drawable.bl_placeholder)
            }
        }
        pager = viewPager
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.inboxTabs), viewPager) { tab, position ->
            tab.setText(TAB_TITLES[position])
        }.attach()
        informationViewModel.getNavigationUris().observe(viewLifecycleOwner) { uri -> uri?.let { open(it) } }
    }

    override fun onDestroyView() {
        pager = null
        super.onDestroyView()
    }

    /** Opens the tab (and item) of a messages URI. */
    private fun open(uri: Uri) {
        val segments = uri.pathSegments
        val channel = segments.getOrNull(0) ?: return
        val id = segments.getOrNull(1)?.takeIf { it.isNotEmpty() }
        val tab = when (channel) {
            NotificationSender.DEVIATIONS_CHANNEL -> TAB_DEVIATIONS.also { pendingDeviationTag = id }
            NotificationSender.NEWS_CHANNEL -> TAB_NEWS
            NotificationSender.MY_JOURNEY_CHANNEL -> TAB_MY_JOURNEYS.also { pendingJourneyId = id }
            else -> return
        }
        pager?.setCurrentItem(TABS.indexOf(tab), false)
    }

    companion object {
        private const val TAB_DEVIATIONS = 0
        private const val TAB_NEWS = 1
        private const val TAB_MY_JOURNEYS = 2
        private val TABS = listOf(TAB_DEVIATIONS, TAB_NEWS, TAB_MY_JOURNEYS)
        private val TAB_TITLES = listOf(R.string.inbox_tab_deviations, R.string.inbox_tab_news, R.string.inbox_tab_my_journeys)
    }
}
