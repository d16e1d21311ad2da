/*
 * Shows a single checkbox row whose checked state is held in the adapter rather than the view. A
 * click reports the inverted state to the callback without storing it, so the caller must call
 * setSelected to keep it and rebind row 0.
 */
package se.tormevik.washington

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.SelectionItemBinding

class SelectionAdapter(private val selectionChanged: (Boolean) -> Unit) : RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {
	private var selected: Boolean = false

	override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
		holder.bind()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
		val binding = SelectionItemBinding
			.inflate(LayoutInflater.from(parent.context), parent, false)
		return SelectionViewHolder(binding)
	}

	override fun getItemCount(): Int = 1

	fun setSelected(selected: Boolean) {
		this.selected = selected
		notifyItemChanged(0)
	}

	inner class SelectionViewHolder(val binding: SelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind() {
			binding.checkbox.isChecked = selected
			// Reads selected at click time, so the callback gets the current adapter state
			// negated.
			binding.checkbox.setOnClickListener { selectionChanged(!selected) }
		}
	}
}
