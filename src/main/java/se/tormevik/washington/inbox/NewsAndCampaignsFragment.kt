/*
 * Shows the activity-scoped InformationViewModel's news and campaign cards below the "what's new"
 * items, in one NewsAdapter. The ProgressIndicator shows loading until data or an error arrives,
 * and its retry forces a reload. onResume re-reads the set of offer ids whose description shows
 * and then asks for a non-forced load. A notification forces a reload. Tapping a card toggles its
 * expansion and marks it read. The updated cards are fed back to the view model, and a ticket
 * campaign navigates on.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MessagesNewsAndCampaignsItemBinding
import se.tormevik.washington.R
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.information.NewsAndCampaigns
import se.tormevik.washington.information.getOfferDescriptions
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.injection.markNewsSeen
import se.tormevik.washington.injection.newsItems
import se.tormevik.washington.onboarding.OnboardingItem
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.model.InfoObjectViewModel

/**
 * The news and campaigns tab (and destination): the app's "what's new" items not yet seen, then the
 * backend's news and campaign cards (InformationViewModel splits them by type). A card not yet read
 * is marked as new until it is opened; a campaign card with a ticket action opens the ticket
 * configurator with its campaign.
 */
class NewsAndCampaignsFragment : BaseInboxFragment() {

    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(InformationViewModel::class.java) }
    /**
     * The description check reads offerDescriptions at bind time, so the set re-read in onResume
     * applies to later binds. Card ids are compared as strings.
     */
    private val adapter = NewsAdapter({ open(it) }, { it.id.toString() in offerDescriptions })
    private var progress: ProgressIndicator? = null
    private var offerDescriptions: Set<String> = emptySet()
    /**
     * Computed on the first show and reused for every later emission, so later preference changes
     * do not alter the shown items.
     */
    private var shownWhatsNew: List<OnboardingItem>? = null

    override fun getFragmentTag(): String = "NEWS_AND_CAMPAIGNS"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news_and_campaigns, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.newsAndCampaignsList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        progress = view.findViewById<ProgressIndicator>(R.id.newsAndCampaignsProgress).apply {
            // Retry always forces a fetch.
            setCallback { viewModel.loadInfoObjects(true) }
            showLoading()
        }
        viewModel.getNewsAndCampaignsLiveData().observe(viewLifecycleOwner) { newsAndCampaigns ->
            show(newsAndCampaigns)
        }
        viewModel.getInfoLoadingLiveData().observe(viewLifecycleOwner) { loading ->
            if (loading?.isError == true) progress?.showError(loading.errorTitle, loading.errorText)
        }
    }

    override fun onResume() {
        super.onResume()
        offerDescriptions = ServiceLocator.getInformationService().getOfferDescriptions().toSet()
        viewModel.loadInfoObjects(false)
    }

    override fun onNotificationReceived(tag: String) {
        viewModel.loadInfoObjects(true)
    }

    override fun onDestroyView() {
        progress = null
        super.onDestroyView()
    }

    private fun show(newsAndCampaigns: NewsAndCampaigns?) {
        val whatsNew = shownWhatsNew
            ?: newsItems.filter { item -> item.preferenceKey()?.let { ServiceLocator.preferences().getBoolean(it) } != true }
                .also { shownWhatsNew = it }
        // News cards come before the offer cards.
        val cards = newsAndCampaigns?.let { it.newsList() + it.offersList() }.orEmpty()
        adapter.submit(whatsNew, cards)
        when {
            // No data yet leaves the indicator as it is.
            newsAndCampaigns == null -> Unit
            // Empty only when both the "what's new" items and the backend's cards are empty.
            whatsNew.isEmpty() && newsAndCampaigns.hasNoItems() -> progress?.showEmpty(getString(R.string.news_and_campaigns_empty))
            else -> progress?.showDone()
        }
        // The "what's new" items count as seen once they have been shown.
        whatsNew.markNewsSeen()
    }

    private fun open(item: InfoObjectViewModel) {
        if (item.isNew) {
            // The service persists the id and copies its cards with isNew false. Handing that list
            // to the view model re-emits it, so the unread mark goes.
            ServiceLocator.getInformationService().markInfoObjectSeen(item.id)
            viewModel.handleInfoObjects(ServiceLocator.getInformationService().infoObjectsFlow().value.orEmpty())
        }
        if (item.type == TYPE_CAMPAIGN && item.action == ACTION_PURCHASE_TICKET) {
            // Inside the inbox the current destination is the inbox fragment, which has its own
            // direction. Standalone, this screen's direction is used.
            val directions = if (findNavController().currentDestination?.id == R.id.inboxFragment)
                InboxDirectionsFacade.toTicketConfigurator().setCampaignId(item.actionParameterId)
            else
                InboxDirections.newsAndCampaignsToTicketConfigurator().setCampaignId(item.actionParameterId)
            findNavController().navigate(directions)
        }
    }

    /**
     * Rows 0 until whatsNew.size are "what's new" items, then the cards. With 2 items and 3 cards
     * there are 5 rows, and row 3 shows cards[1].
     */
    private class NewsAdapter(
        private val onClick: (InfoObjectViewModel) -> Unit,
        private val showsDescription: (InfoObjectViewModel) -> Boolean
    ) : RecyclerView.Adapter<NewsAdapter.Holder>() {
        private var whatsNew: List<OnboardingItem> = emptyList()
        private var cards: List<InfoObjectViewModel> = emptyList()
        /**
         * Card ids the user has expanded; kept across submit.
         */
        private val expanded = mutableSetOf<Int>()

        fun submit(whatsNew: List<OnboardingItem>, cards: List<InfoObjectViewModel>) {
            this.whatsNew = whatsNew
            this.cards = cards
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = whatsNew.size + cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(MessagesNewsAndCampaignsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val binding = holder.binding
            val context = binding.root.context
            val detail = binding.messagesNewCampaignDetailLayout.root
            // Holders are recycled, so the detail views and image are reset on every bind.
            detail.removeAllViews()
            binding.imageView.isVisible = false
            if (position < whatsNew.size) {
                val item = whatsNew[position]
                binding.dateValue.text = context.getString(R.string.news_whats_new)
                binding.headerText.setText(item.titleRes)
                detail.addView(TextView(context).apply { setText(item.descriptionRes) })
                binding.unreadIndicator.isVisible = true
                // "What's new" rows always show the unread mark and take no clicks.
                binding.root.setOnClickListener(null)
                return
            }
            val card = cards[position - whatsNew.size]
            binding.dateValue.text = android.text.format.DateFormat.getMediumDateFormat(context).format(card.activeFrom)
            binding.headerText.text = card.titleText
            binding.unreadIndicator.isVisible = card.isNew
            // A news card shows its text only when expanded. A campaign card always shows it, but
            // only if its id is in offerDescriptions. Campaign 7 in the set shows; campaign 7
            // absent never shows.
            val described = card.type != TYPE_CAMPAIGN || showsDescription(card)
            if (described && (card.id in expanded || card.type == TYPE_CAMPAIGN)) {
                detail.addView(TextView(context).apply { text = card.detailedText })
            }
            binding.root.setOnClickListener {
                // add returns false when the id is already there, so a second tap collapses it.
                if (!expanded.add(card.id)) expanded.remove(card.id)
                notifyItemChanged(holder.bindingAdapterPosition)
                onClick(card)
            }
        }

        class Holder(val binding: MessagesNewsAndCampaignsItemBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * Compared with the card's type and action, which the service sets to "" when the backend
         * sends none.
         */
        const val TYPE_CAMPAIGN = "CampaignCard"
        const val ACTION_PURCHASE_TICKET = "PurchaseTicket"
    }
}
