package se.tormevik.washington.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the single-row adapters that a screen concatenates into one list: one row unless a
 * subclass says otherwise.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    override fun getItemCount(): Int = 1
}
