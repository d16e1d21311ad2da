/*
 * Shows one checkbox per category of a FiltersViewModel and writes each checkbox change back into
 * that model. Nothing appears until bind is called: before that the model reference is null, the
 * count is zero and onBindViewHolder returns early. After bind, every change of the model's
 * selected value redraws all rows, so each checkbox follows isSelected.
 */
package se.tormevik.washington.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NimLineTypeCategoryFilterBinding
import se.tormevik.washington.view.model.FiltersViewModel

/**
 * One checkbox row per line-type category. A click changes the selection in the filters view
 * model; the rows follow its selected value.
 */
class LineTypeFilterAdapter : RecyclerView.Adapter<LineTypeFilterAdapter.CategoryViewHolder>() {

    /**
     * Null until bind, which is what makes the adapter empty.
     */
    private var filters: FiltersViewModel? = null

    fun bind(filtersViewModel: FiltersViewModel, owner: LifecycleOwner) {
        filters = filtersViewModel
        notifyDataSetChanged()
        filtersViewModel.getSelectedValue().observe(owner) {
            // The whole range is refreshed because one selection change can alter how several
            // categories read isSelected.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Zero rows while unbound or when the model has no categories.
     */
    override fun getItemCount(): Int = filters?.categories?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(NimLineTypeCategoryFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val filters = filters ?: return
        val category = filters.categories[position]
        holder.binding.checkBox.apply {
            // The old listener is removed before isChecked is set. Otherwise a recycled row would
            // call setSelected with its previous category, and the value just read from the model
            // would be written back into it.
            setOnCheckedChangeListener(null)
            text = category.name
            isChecked = filters.isSelected(category)
            setOnCheckedChangeListener { _, checked -> filters.setSelected(category, checked) }
        }
    }

    class CategoryViewHolder(val binding: NimLineTypeCategoryFilterBinding) : RecyclerView.ViewHolder(binding.root)
}
