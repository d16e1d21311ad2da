/*
 * Inflates PromotedCampaignBinding into a holder for a RecyclerView. onBindViewHolder is empty, so
 * the row displays the layout as defined and binds no data or listeners.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PromotedCampaignBinding
import se.tormevik.washington.view.BaseRecyclerAdapter

class PromotedCampaignsAdapter :
    BaseRecyclerAdapter<PromotedCampaignsAdapter.PromotedCampaignsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotedCampaignsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = PromotedCampaignBinding.inflate(layoutInflater, parent, false)
        return PromotedCampaignsViewHolder(binding)
    }

    /**
     * Nothing is bound here, so a recycled holder keeps the state its layout was inflated with.
     */
    override fun onBindViewHolder(holder: PromotedCampaignsViewHolder, position: Int) {
    }

    inner class PromotedCampaignsViewHolder(val binding: PromotedCampaignBinding) :
        RecyclerView.ViewHolder(binding.root)
}
