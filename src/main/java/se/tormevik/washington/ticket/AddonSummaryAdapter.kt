/*
 * Shows one summary row per chosen addon, each with a title, a formatted price sum and a spoken
 * description. Each item pairs an Addon with its AddonCountAndPriceSum. The shown count comes
 * either from the adapter-wide addonCount or from the pair's own quantity. DiffUtil matches rows
 * by addon id and redraws a row only when its count-and-sum value differs.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PurchaseSummarySubSumBinding
import se.tormevik.washington.R
import se.tormevik.washington.view.model.Addon

/**
 * addonCount is used as the count of every addon whose kind() is 1, whatever quantity its pair
 * holds.
 */
class AddonSummaryAdapter(private val addonCount: Int) : ListAdapter<Pair<Addon, AddonCountAndPriceSum>, AddonSummaryAdapter.AddonSummaryViewHolder>(
    AddonSummaryDiffCallback()
) {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AddonSummaryViewHolder {
        val binding = PurchaseSummarySubSumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddonSummaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddonSummaryViewHolder, position: Int) {
        val item = getItem(position)
        val addon = item.first
        val count = if (addon.kind() == 1) {
            addonCount
        } else {
            item.second.quantity
        }
        holder.binding.apply {
            var title = addon.title()
            // Any count other than 1, including 0, is formatted together with the title through
            // the string resource; only a count of exactly 1 shows the bare title.
            if (count != 1) {
                title = root.context.getString(
                    R.string.ticket_configurator_addons_summary_item_title,
                    count,
                    title
                )
            }

            this.title.setText(title)
            this.sum.text =
                PriceFormatter.formatPrice(
                    item.second.amount,
                    root.context
                )
            if (count == 1) {
                root.contentDescription =
                    root.context.getString(
                        R.string.content_description_ticket_configurator_sub_sum,
                        this.title.getText(),
                        this.sum.getText())
            } else {
                // The description takes the count and the plain addon title, not the title view's
                // text, which already holds the count in this branch.
                root.contentDescription =
                    root.context.getString(
                        R.string.content_description_ticket_configurator_sum_sub_with_count,
                        count,
                        addon.title(),
                        this.sum.getText())
            }
        }
    }

    inner class AddonSummaryViewHolder(val binding: PurchaseSummarySubSumBinding) :
        RecyclerView.ViewHolder(binding.root)

    class AddonSummaryDiffCallback : DiffUtil.ItemCallback<Pair<Addon, AddonCountAndPriceSum>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Addon, AddonCountAndPriceSum>,
            newItem: Pair<Addon, AddonCountAndPriceSum>
        ): Boolean {
            return oldItem.first.id() == newItem.first.id()
        }

        override fun areContentsTheSame(
            oldItem: Pair<Addon, AddonCountAndPriceSum>,
            newItem: Pair<Addon, AddonCountAndPriceSum>
        ): Boolean {
            // Only the count-and-sum values are compared, so a row whose addon changed but whose
            // sum is equal is not redrawn.
            return oldItem.second == newItem.second
        }
    }
}
