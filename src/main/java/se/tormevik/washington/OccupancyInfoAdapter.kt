/*
 * Backs a list with exactly one row: an occupancy filter item with a label, an info button and a
 * checkbox. The adapter keeps the filter's on/off state in occupancyFilterActive and applies it to
 * the checkbox on each bind. A tap on the checkbox does not change that state; it only reports the
 * requested value through selectionChanged. The state changes only when setOccupancyFilterSelected
 * is called, which stores it and rebinds row 0.
 */
package se.tormevik.washington

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NimOccupancyFilterItemBinding
import se.tormevik.washington.utils.TintUtils

class OccupancyInfoAdapter(
    private val navigateToOccupancyInfo: () -> Unit,
    private val selectionChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<OccupancyInfoAdapter.OccupancyInfoViewHolder>() {

    /**
     * Starts off; each bind copies this value into the checkbox.
     */
    private var occupancyFilterActive: Boolean = false

    inner class OccupancyInfoViewHolder(
        val binding: NimOccupancyFilterItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.name.run {
                val spannable = SpannableString(this.text)
                // Bounds are set to the drawable's natural size because a Drawable's bounds start
                // empty, and the ImageSpan would then draw nothing.
                val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_occupancy_filter)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // If the drawable cannot be loaded, the label keeps its plain text; otherwise the
                // icon is drawn over the label's last character, the range length-1 to length.
                drawable?.let {
                    val icon = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
                    // Set the icon text span
                    spannable.setSpan(icon, text.length - 1, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // Show the text
                    this.text = spannable
                }
            }
            // Button to view occupancy info
            TintUtils.applyTint(binding.occupancyInfoButton)
            binding.occupancyInfoButton.setOnClickListener {
                navigateToOccupancyInfo()
            }
            // Selected/deselected filter
            binding.checkBox.isChecked = occupancyFilterActive
            // Reports the opposite of the stored state rather than the box's own checked state, so
            // the box follows the stored value again on the next bind.
            binding.checkBox.setOnClickListener {
                selectionChanged(!occupancyFilterActive)
            }
        }
    }

    override fun onBindViewHolder(holder: OccupancyInfoViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OccupancyInfoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return OccupancyInfoViewHolder(NimOccupancyFilterItemBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * Rebinds position 0, the only row, so the checkbox shows the new value.
     */
    fun setOccupancyFilterSelected(selected: Boolean) {
        occupancyFilterActive = selected
        notifyItemChanged(0)
    }

    /**
     * Always one row, so position 0 is the only one that is bound or refreshed.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
