/*
 * Renders (add-on, count) pairs as plus/minus rows and reports each count change through the
 * listener. submitItems stores the traveler types and a city-zone text that onBindViewHolder
 * reads, then hands the list to ListAdapter, whose diff matches rows by add-on id. Each row shows
 * a name, a price subtext only for kind 1 add-ons, and a total of count times price. Only kind 1
 * rows are enabled.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TicketConfiguratorAddonItemBinding
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.TicketProduct

/**
 * maxQuantity caps the count on every row and is converted to BigDecimal on each bind.
 */
class AddOnAdapter(
    private val listener: (Addon, Int) -> Unit,
    private val maxQuantity: Int
) : ListAdapter<Pair<Addon, Int>, AddOnAdapter.AddOnViewHolder>(AddOnDiffCallback()) {

    /**
     * Passed to formatPriceDescription for kind 1 add-ons without a fixed price; replaced on each
     * submitItems.
     */
    private var travelerTypes = emptyList<TicketProduct>()

    /**
     * Appended to the name of ADDON_TYPE_CITY_ZONE add-ons; null until submitItems first runs.
     */
    var cityZonesText : String? = null

    inner class AddOnViewHolder(
        val binding: TicketConfiguratorAddonItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOnViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TicketConfiguratorAddonItemBinding.inflate(inflater, parent, false)
        return AddOnViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddOnViewHolder, position: Int) {
        val item = getItem(position)
        val addon = item.first
        val count = item.second
        val isCityZone = addon.kind == 1

        // Rows whose kind is not 1 get no subtext. Fixed-price add-ons show just the formatted
        // price. Others get a description built from the discount flag, the price and the current
        // traveler types.
        val description = if (isCityZone)
            when {
                    addon.isFixedPrice -> {
                        PriceFormatter.formatPrice(
                            addon.price,
                            holder.binding.plusMinusRow.context
                        )
                    }
                    else -> holder.binding.plusMinusRow.context.formatPriceDescription(
                            addon.isDiscounted,
                            addon.price,
                            travelerTypes
                        )
                }
            else null

        // This test uses addonType, while the subtext and the enabled state use kind.
        val addonName: String = if(addon.addonType == AddonType.ADDON_TYPE_CITY_ZONE)
        {
            addon.name + " " + cityZonesText
        }
        else
        {
            // A null name shows as an empty title.
            addon.name ?: ""
        }

        // FEEDBACK
        val addFeedback = R.string.content_description_ticket_configurator_article_row_feedback_add_addon
        val removeFeedback = R.string.content_description_ticket_configurator_article_row_feedback_remove_addon

        // Price is passed as null, so the row's price comes from the subtext and from setTotal
        // below.
        holder.binding.plusMinusRow.bind(
            title = addonName,
            article = addon,
            price = null,
            feedbackIncrease = addFeedback,
            feedbackDecrease = removeFeedback,
            subText = description,
            articleId = addon.id,
            count,
            0,
             productKind = addon.kind,
            onArticleCountChanged = { articleCount ->
                if (articleCount.article is Addon)
                {
                    // Only Addon articles are forwarded, with the row's new count.
                    listener(articleCount.article, articleCount.count)
                }
            },
            enabled = isCityZone,
            maxQuantity = maxQuantity.toBigDecimal(),
            null
        )

        // For example, count 3 and price 25.00 give a total of 75.00; a count of 0 gives 0.
        val total = count.toBigDecimal().multiply(addon.price)
        holder.binding.plusMinusRow.setTotal(total)
    }

    /**
     * travelerTypes and cityZonesText are set before submitList so rows bound from this list see
     * them; when either changed, every row is bound again once the list is in.
     */
    fun submitItems(toList: List<Pair<Addon, Int>>, cityZones: List<String>?, travelerTypes: List<TicketProduct>) {
        // Snapshot of both texts, so the comparison below can detect a change.
        val previousTexts = this.travelerTypes to cityZonesText
        this.travelerTypes = travelerTypes
        // The first letter of each city is uppercased and the names are joined with ", ", so
        // ["solna", "kista"] becomes "Solna, Kista" inside the string resource.
        cityZonesText = ServiceLocator.getContext().getString(R.string.add_on_valid_city_zones, cityZones?.joinToString { city -> city.replaceFirstChar { it.uppercaseChar() } })
        // Both pairs compare by equality, so a new but equal traveler list counts as unchanged.
        val textsChanged = previousTexts != (travelerTypes to cityZonesText)
        // The rebind runs in the commit callback, after the new list is in place. The diff
        // compares only count and price, so without it, rows would keep the old texts.
        submitList(toList) { if (textsChanged) notifyItemRangeChanged(0, itemCount) }
    }

    class AddOnDiffCallback : DiffUtil.ItemCallback<Pair<Addon, Int>>() {
        /**
         * Rows are matched by add-on id alone, so a changed count or price is treated as the same
         * row with new contents.
         */
        override fun areItemsTheSame(oldItem: Pair<Addon, Int>, newItem: Pair<Addon, Int>): Boolean {
            return oldItem.first.id == newItem.first.id
        }

        /** The count and the add-on's price are compared, as the row's subtext and total show both. */
        override fun areContentsTheSame(oldItem: Pair<Addon, Int>, newItem: Pair<Addon, Int>): Boolean {
            return oldItem.second == newItem.second && oldItem.first.price == newItem.first.price
        }
    }
}
