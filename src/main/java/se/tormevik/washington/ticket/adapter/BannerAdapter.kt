/*
 * Supplies a single banner row to a RecyclerView. onCreateViewHolder inflates BannerBinding
 * without attaching it to the parent. onBindViewHolder does nothing, so the row shows only what
 * the layout defines and holds no data for any position.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.BannerBinding
import se.tormevik.washington.view.BaseRecyclerAdapter

class BannerAdapter :
    BaseRecyclerAdapter<BannerAdapter.BannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = BannerBinding.inflate(layoutInflater, parent, false)
        return BannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) = Unit

    inner class BannerViewHolder(
        val binding: BannerBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
