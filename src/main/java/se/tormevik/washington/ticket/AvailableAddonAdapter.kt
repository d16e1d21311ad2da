/*
 * Builds the list of available addons with one RecyclerView item per addon type group. Each item
 * holds a LinearLayout that is filled by hand with one inflated row per addon item, or with a
 * single information text. updateAddons supplies the groups, the addon view models keyed by id and
 * the traveler types, then rebinds everything. Row taps go through onArticleSelected, which
 * reports the Addon and its new count to the listener and, for an already selected item, resets
 * the group's other rows.
 */
package se.tormevik.washington.ticket

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import databinding.ItemAvailableAddonBinding
import java.math.BigDecimal
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.language.Language
import se.tormevik.washington.ticket.ticketconfigurator.ArticleCountEvent
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow
import se.tormevik.washington.ticket.ticketconfigurator.formatPriceDescription
import se.tormevik.washington.utils.TicketTextFormatter
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.AddonItem
import se.tormevik.washington.view.model.AddonTypeGroup
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TravelerType

/**
 * existingAddonCount is looked up per addon type and subtracted from each item's quantity.
 * addonsCountMap gives each row's current count by addon id, and a missing entry counts as 0.
 */
class AvailableAddonAdapter(
        private val listener: (Addon, Int) -> Unit,
        private val ticket: TicketViewModel,
        private val existingAddonCount: Map<AddonType, Int>,
        private val addonsCountMap:  Map<String, Int>
    ) : RecyclerView.Adapter<AvailableAddonAdapter.AddonViewHolder>() {
    private var addonItems: List<AddonTypeGroup> = emptyList()
    /**
     * Keyed by addon item id. A row whose id has no entry is still shown, but it never calls the
     * listener.
     */
    private var addonViewModels: Map<String, Addon> = emptyMap()
    private var travelerTypes: List<TravelerType> = emptyList()

    /**
     * Replaced by setPriceCalculation, which does not notify, so rows already built keep their
     * price until the next bind.
     */
    private var priceCalculation: PriceCalculation = PriceCalculation.DEFAULT

    private fun bindAddonRow(
        inflater: LayoutInflater,
        layout: LinearLayout,
        addonItem: AddonItem,
        allIdsInGroup: List<String>,
        addonType: AddonType,
        typeName: String
    ) {
        val itemBinding = ItemAvailableAddonBinding.inflate(inflater, layout, false)
        val addonRowBinding = itemBinding.addonRow
        // A quantity of exactly 1 marks the item as selected. The flag is captured in the row
        // callback and picks the branch taken in onArticleSelected.
        val isAddonSelected = addonItem.quantity() == 1
        val addonSwitch = addonRowBinding.getSwitch()

        // The name for the current language key, or empty if there is none, followed by a space
        // and the group description when that is non-empty.
        val articleName = StringBuilder().apply { append(addonItem.names()[Language.currentKey()] ?: "") }
        if(typeName.isNotEmpty()) {
            articleName.append(" ").append(typeName)
        }

        val context =itemBinding.getRoot().getContext()

        var validityText = TicketTextFormatter.getTicketValidityText(
            context,
            ticket,
            addonItem.validity()
        )
        val addon = addonViewModels[addonItem.id]
        // For a selected item, the validity text is replaced by the addon's price when it has one.
        // Otherwise a price description built from the fixed-price flag, the price and the
        // traveler types is put in front of it.
        if (isAddonSelected) {
            if (addon?.hasPrice() == true ) {
                validityText = PriceFormatter.formatPrice(addon.price(), context)
            } else {
                val itemSumText = formatPriceDescription(
                    context,
                    addonItem.isFixedPrice,
                    NumberUtils.toBigDecimal(addon?.price()),
                    travelerTypes
                )
                validityText = "$itemSumText $validityText"
            }
        }

        // The numbers passed are the current count, 0, and the quantity minus the existing count
        // for this type; for example, quantity 3 with 1 existing gives 2. The traveler total is
        // the sum of all traveler counts, or 0 when the ticket has no travelers.
        addonRowBinding.bind(
            articleName.toString(),
            addonItem,
            addonItem.relatedIds(),
            R.string.content_description_ticket_configurator_article_row_feedback_add_addon,
            R.string.content_description_ticket_configurator_article_row_feedback_remove_addon,
            validityText,
            addonItem.id,
            NumberUtils.toIntOrZero(addonsCountMap[addonItem.id]),
            0,
            addonItem.quantity() - NumberUtils.toIntOrZero(existingAddonCount[addonType]),
            { articleCountEvent ->
                onArticleSelected(
                    isAddonSelected,
                    layout,
                    addonSwitch,
                    itemBinding,
                    allIdsInGroup,
                    addonItem,
                    addonRowBinding,
                    articleCountEvent
                )
            },
            isAddonSelected,
            BigDecimal(ticket.travelers?.sumOf { it.count } ?: 0),
            context.getString(R.string.content_description_ticket_configurator_article_name_prefix_addon)
        )

        val priceAmount = priceCalculation.calculatePrice(
            addonViewModels[addonItem.id]
        )
        addonRowBinding.setPrice(priceAmount)
        // Rows are appended, so the layout must be emptied before the group is bound again.
        layout.addView(itemBinding.root)
    }

    //Logic goes here when an addon article is selected
    private fun onArticleSelected(
        wasSelected: Boolean,
        layout: LinearLayout,
        addonSwitch: MaterialSwitch?,
        itemBinding: ItemAvailableAddonBinding,
        allIdsInGroup: List<String>,
        addonItem: AddonItem,
        addonRowBinding: PlusMinusRow,
        articleCountEvent: ArticleCountEvent
    ) {

        // For a selected item with a positive count, every other child row has its switch turned
        // off and its rowPrice set to a zero price. Every other addon id in the group is then
        // reported with count 0, so only this item stays chosen.
        if (wasSelected) {
            if (articleCountEvent.count > 0) {
                // Children that are not PlusMinusRow become null entries, and the row that owns
                // addonSwitch is filtered out by comparing switches.
                val childRows =
                    List(layout.childCount) { index ->
                        layout.getChildAt(index)
                    }.map { view -> view as? PlusMinusRow }
                        .filterNot { row -> row?.getSwitch() == addonSwitch }

                for (row in childRows) {
                    row?.setSwitchChecked(false)
                    val rowPriceView = row?.findViewById<TextView>(R.id.rowPrice)
                    rowPriceView?.text =
                        PriceFormatter.formatZeroPrice(itemBinding.root.context)


                    val idsToConsume = allIdsInGroup.filter { it != addonItem.id }
                    for (id in idsToConsume) {
                        addonViewModels[id]?.run {
                            listener(this, 0)
                        }
                    }
                }
            }

            addonViewModels[addonItem.id]?.run {
                listener(this, articleCountEvent.count)
            }
        } else {
            addonViewModels[addonItem.id]?.run {
                listener(this, articleCountEvent.count)
            }


            // Only this path recomputes the row's price after reporting the count. The selected
            // path leaves the shown price as it was.
            val priceAmount = priceCalculation.calculatePrice(
                addonViewModels[addonItem.id]
            )
            addonRowBinding.setPrice(priceAmount)
        }
    }

    private fun showAddonRows(
        inflater: LayoutInflater,
        layout: LinearLayout,
        description: String,
        deviationText: CharSequence,
        group: AddonTypeGroup
    ) {
        // A non-empty info text replaces all rows of the group with that text.
        val deviation = deviationText.length > 0

        if (!deviation) {
            group.addonItems.forEach { addonItem ->
                bindAddonRow(
                    inflater,
                    layout,
                    addonItem,
                    group.addonItems.map { it.id },
                    group.type,
                    description
                )
            }
        } else {
            // With attachToRoot set to true, inflate returns the parent layout itself, so the
            // lookup below searches the whole layout for infoText.
            val infoItemView = inflater.inflate(R.layout.item_information_item, layout, true)
            val infoView = infoItemView.findViewById<TextView>(R.id.infoText)
            infoView.setText(deviationText)
        }
    }

    override fun getItemCount(): Int = addonItems.size

    /**
     * Holders are recycled, so the row layout is cleared before each bind. Without that, rows from
     * an earlier group would stay in place.
     */
    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        val inflater = LayoutInflater.from(holder.itemView.context)
        val group = addonItems[position]
        val deviationText = group.infoText() ?: ""
        val deviation = deviationText.isNotEmpty()
        val description = group.description() ?: ""

        holder.headerView.setText(group.type.nameResId)
        // The header is shown only when the group has an info text, and the description also needs
        // to be non-empty.
        ViewUtils.setVisible(holder.headerView, deviation)
        holder.descriptionView.setText(description)
        ViewUtils.setVisible(holder.descriptionView, deviation && description.isNotEmpty())

        // Either an information text or one row per addon item in the group
        holder.addonTypesLayout.removeAllViews()
        showAddonRows(inflater, holder.addonTypesLayout, description, deviationText, group)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_available_addon,
                parent,
                false
            )
        return AddonViewHolder(view)
    }

    //New data has been received, notify changed when called
    @SuppressLint("NotifyDataSetChanged")
    fun updateAddons(newAddons: List<AddonTypeGroup>?, addonViewModelMap: Map<String, Addon>, travelerTypes: List<TravelerType>) {
        // A null list empties the adapter, and the full notify rebinds every group with the new
        // view models and traveler types.
        this.addonItems = newAddons ?: emptyList()
        this.addonViewModels = NumberUtils.copyMap(addonViewModelMap)
        this.travelerTypes = travelerTypes
        notifyDataSetChanged()
    }

    fun setPriceCalculation(calculation: PriceCalculation) {
        priceCalculation = calculation
    }

    class AddonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: TextView = itemView.findViewById(R.id.addonTypeHeader)
        val descriptionView: TextView = itemView.findViewById(R.id.addonTypeDescription)
        val addonTypesLayout: LinearLayout = itemView.findViewById(R.id.addonTypes)
    }

}
