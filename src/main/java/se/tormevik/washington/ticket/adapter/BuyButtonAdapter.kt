/*
 * Shows a single buy-button row whose three buttons forward clicks to the primary, secondary and
 * tertiary actions of the given AddonItemActions. The row carries no item data, so binding only
 * wires the click listeners.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BuyButtonBinding
import se.tormevik.washington.ticket.AddonItemActions
import se.tormevik.washington.view.BaseRecyclerAdapter

class BuyButtonAdapter(private val buyButtonMapper: AddonItemActions) :
    BaseRecyclerAdapter<BuyButtonAdapter.BuyButtonViewHolder>() {


    override fun onBindViewHolder(holder: BuyButtonViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuyButtonViewHolder {
        return BuyButtonViewHolder(
            BuyButtonBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    inner class BuyButtonViewHolder(val binding: BuyButtonBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() = with(binding) {
            // Each action property is read from buyButtonMapper when the click happens, not when
            // the row is bound.
            primaryButton.setOnClickListener { buyButtonMapper.primaryAction.invoke() }
            secondaryButton.setOnClickListener { buyButtonMapper.secondaryAction.invoke() }
            tertiaryButton.setOnClickListener { buyButtonMapper.tertiaryAction.invoke() }
        }
    }
}
