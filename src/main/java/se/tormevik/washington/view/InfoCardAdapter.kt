/*
 * Shows an info card with a title and description taken from string resources, and runs the
 * supplied callback when the card is tapped. The adapter holds the current resource ids and passes
 * them to the inner CardViewHolder on each bind. updateResources replaces both ids and triggers a
 * full rebind. When withHeaderMargin is true at view creation, the card's top margin is set from a
 * dimension resource.
 */
package se.tormevik.washington.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import databinding.InfoCardBinding
import se.tormevik.washington.R

class InfoCardAdapter(
    @StringRes
    private var titleResId: Int,
    @StringRes
    private var descriptionResId: Int,
    @StringRes
    private var contentDescriptionResId: Int? = null,
    private val callback: () -> Unit
): BaseRecyclerAdapter<InfoCardAdapter.CardViewHolder>() {

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {
        viewHolder.bind(titleResId, descriptionResId)
    }

    /**
     * Read only in onCreateViewHolder, so it must be set before views are created; holders made
     * earlier keep their margin.
     */
    var withHeaderMargin = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = InfoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Cards without a header above them get a larger top margin
        if (withHeaderMargin) {
            binding.root.findViewById<MaterialCardView?>(R.id.infoCard)?.let { card ->
                val marginValue = binding.root.resources.getDimension(R.dimen.nim_card_margin_vertical_no_header)
                // getDimension returns pixels as a float, and toInt truncates it, so 12.75 becomes
                // 12.
                val margin = marginValue.toInt()

                (card.layoutParams as? RecyclerView.LayoutParams)?.let { params ->
                    params.topMargin = margin
                }
            }
        }

        return CardViewHolder(binding)
    }

    fun updateResources(@StringRes titleResId: Int, @StringRes descriptionResId: Int) {
        this.titleResId = titleResId
        this.descriptionResId = descriptionResId
        // Both ids change together and every bound card is rebound, because the adapter keeps no
        // per-item state to compare.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that bind and onCardClicked can read the adapter's contentDescriptionResId
     * and callback.
     */
    inner class CardViewHolder(val binding: InfoCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(@StringRes titleResId: Int, @StringRes descriptionResId: Int) {
            with(binding.content) {
                title.setText(titleResId)
                description.setText(descriptionResId)
                icon.background = AppCompatResources.getDrawable(root.context, R.drawable.ic_link_external)
                card.foreground = AppCompatResources.getDrawable(root.context, R.drawable.light_ripple_bg_no_mask)

                // The description is title, description and the extra string, joined with a period
                // and a space; no description is set when the id is null.
                contentDescriptionResId?.let { slotContentDescriptionResId ->
                    card.contentDescription = title.text.toString() + ". " + description.text.toString() + ". " + root.context.getString(slotContentDescriptionResId)
                }

                // The method reference adapts the View-taking listener to the no-argument
                // callback, and the view argument is ignored.
                root.setOnClickListener(::onCardClicked)
            }

        }

        private fun onCardClicked(view: View) {
            callback()
        }
    }
}
