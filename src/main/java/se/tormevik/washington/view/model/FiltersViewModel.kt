package se.tormevik.washington.view.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The line-type filter categories of the journey search. Each category is one bit of the selected
 * value; null selects every category (the default).
 */
class FiltersViewModel(
    val categories: List<Category>,
    initialValue: Int?,
) {
    data class Category(val id: String, val name: String, val bit: Int, val iconUrl: String? = null)

    private val selectedValue = MutableLiveData(normalize(initialValue))

    fun getSelectedValue(): LiveData<Int?> = selectedValue

    fun isSelected(category: Category): Boolean =
        selectedValue.value?.let { it and category.bit != 0 } ?: true

    /** Checks or unchecks one category; all categories checked gives back the default, null. */
    fun setSelected(category: Category, selected: Boolean) {
        val current = selectedValue.value ?: allBits
        val next = if (selected) current or category.bit else current and category.bit.inv()
        selectedValue.value = normalize(next)
    }

    fun isModified(): Boolean = selectedValue.value != null

    fun reset() {
        selectedValue.value = null
    }

    private val allBits: Int get() = categories.fold(0) { acc, c -> acc or c.bit }

    private fun normalize(value: Int?): Int? = if (value == null || value == allBits) null else value
}
