/*
 * Dialog that lists actions for one ticket and posts the chosen one as a result on the activity's
 * fragment manager, carrying the ticket id and the action id. Callers may set actions, title and
 * description before the view exists, in which case the values wait in fields until onCreateView
 * applies them. If the view already exists, the values go straight to the adapter and views.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.TicketActionsBinding
import se.tormevik.washington.fragment.BaseDialogFragment
import se.tormevik.washington.utils.ViewUtils

@StabilityInferred(parameters = 0)
class TicketActionsFragment : BaseDialogFragment() {
    companion object {
        const val RESULT_ACTION_SELECTED = "ticket_action_selected"
        const val ARG_TICKET_ID = "ticket_id"
        const val ARG_ACTION_ID = "ticket_action_id"
    }

    /**
     * Kept in a field so the adapter that onCreateView builds can be filled.
     */
    private var actions: List<Pair<Int, Int>> = emptyList()
    private var binding: TicketActionsBinding? = null
    private var title: String? = null
    private var description: String? = null
    private var ticketId: String? = null
    private var adapter: ActionsAdapter? = null

    private fun sendResult(actionId: Int) {
        // The dialog closes before the result is posted. The ticket id is whatever setTicketId
        // last stored, or null if it was never called.
        dismiss()
        activity?.supportFragmentManager?.setFragmentResult(
            RESULT_ACTION_SELECTED,
            bundleOf(
                ARG_TICKET_ID to ticketId,
                ARG_ACTION_ID to actionId
            )
        )
    }
    fun setActions(actions: List<Pair<Int, Int>>) {
        this.actions = actions
        // Before the view exists the adapter is null, so only the field is kept.
        adapter?.setActions(actions)
    }
    fun setTitleAndDescription(title:String, description: String?) {
        binding?.let {
            this.title = title
            it.nimTicketsTitleText.text = title
            description?.let {
                this.description = description
                // If the description is null, the text already shown stays as it is.
                binding!!.nimTicketsDescriptionText.text = description
                ViewUtils.applyHeadingStyle(binding!!.nimTicketsDescriptionText)
            }
            // Gives the let block a non-null value, so the elvis branch runs only when binding is
            // null.
            Unit
        } ?: let {
            // Kept for onCreateView when there is no view yet
            this.title = title
            this.description = description
        }
    }


    fun setTicketId(id:String) {
        this.ticketId = id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        adapter =
            ActionsAdapter { actionId: Int -> sendResult(actionId) }.also { it.setActions(actions) }



        binding = TicketActionsBinding.inflate(inflater, container, false).apply {
            nimTicketsList.adapter = adapter
            nimTicketsList.layoutManager = LinearLayoutManager(context)
            with(ViewUtils) {
                nimTicketsList.setupList()
            }
            title?.let {
                nimTicketsTitleText.text = it
            }
            description?.let {
                nimTicketsDescriptionText.text = it
                ViewUtils.applyHeadingStyle(nimTicketsDescriptionText)
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Both are cleared with the view, so later setters fall back to storing fields.
        binding = null
        adapter = null
        super.onDestroyView()
    }

}
