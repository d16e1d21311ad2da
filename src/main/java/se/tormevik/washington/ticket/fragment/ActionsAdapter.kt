/*
 * Shows a list of ticket actions in a RecyclerView, each row pairing an action id with a string
 * resource for its label. The owner replaces the whole list through setActions, each bound row
 * sets its label and styling, and a tap on a row hands that row's id to the callback given at
 * construction.
 */
package se.tormevik.washington.ticket.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActionItemBinding
import se.tormevik.washington.utils.ViewUtils

@StabilityInferred(parameters = 0)
class ActionsAdapter(
    private val onActionSelected: (Int) -> Unit
):RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>() {
    /**
     * The first value of each pair is the id passed back on tap and the second is the string
     * resource shown as the label. The list stays empty until setActions is called.
     */
    private var actions: List<Pair<Int, Int>> = emptyList()
    @SuppressLint("NotifyDataSetChanged")
    fun setActions(actions: List<Pair<Int, Int>>) {
        this.actions = actions
        // Rebinds every row, because the list is replaced as a whole rather than compared with the
        // old one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = actions.size

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val (id, resId) = actions[position]
        holder.bind(id, resId, onActionSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val binding = ActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActionViewHolder(binding)
    }

    @StabilityInferred(parameters = 0)
    class ActionViewHolder(private val binding: ActionItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            actionId: Int,
            @StringRes actionString: Int,
            onActionSelected: (Int) -> Unit
        ) {
            binding.apply {
                nimEntryTitleText.setText(actionString)
                with(ViewUtils) {
                    nimEntryImage.applyStyle()
                    nimEntryDescriptionText.applyStyle()
                }
                // The listener is set again on each bind, so a recycled row reports the id of the
                // item it now shows.
                root.setOnClickListener { onActionSelected(actionId) }
            }
        }
    }
}
