/*
 * Runs a chain of UI steps that ends in one repository call. Both buttons lead into askRecipient,
 * whose OK checks the fields and opens askPeriod. Picking a period builds a TemporaryLoanData and
 * calls lend. lend runs ticketRepository().lendTicket in the view's lifecycle scope and, on
 * success, redraws with showLoanState. The binding and the period sheet are held only while the
 * view exists, and every callback reaches them through null checks. ticketId and isBundle are read
 * from the arguments on each access.
 */
package se.tormevik.washington.ticket.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.LendTicketPeriodBottomSheetBinding
import app.databinding.LendTicketRecipientBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TemporaryLoanData
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.mapTicketState
import se.tormevik.washington.view.model.TicketDetails

/**
 * Lends a ticket (destination lendTicketRecipientFragment): the recipient's name and number (typed,
 * or picked from the contacts), then the loan period from the period sheet; the backend makes the
 * loan (v1/Ticket/{id}/Lend) and the screen shows the ticket's loan state.
 */
class LendTicketRecipientFragment : BaseFragment() {

    /**
     * Null outside the view's lifetime, so a dialog callback or coroutine result arriving later
     * does nothing to the screen.
     */
    private var binding: LendTicketRecipientBinding? = null
    /**
     * Kept so onDestroyView can dismiss a sheet that is still open; the sheet's dismiss listener
     * clears it.
     */
    private var periodSheet: BottomSheetDialog? = null

    /**
     * A missing "ticketId" argument becomes an empty string, but requireArguments still throws
     * when there is no arguments bundle at all.
     */
    private val ticketId: String
        get() = requireArguments().getString("ticketId").orEmpty()

    private val isBundle: Boolean
        get() = requireArguments().getBoolean("isBundle", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LendTicketRecipientBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.nimToolbar.toolbar.setTitle(R.string.ticket_lend_action)
        setupToolbar(binding.nimToolbar.toolbar, true)
        binding.newRecipientButton.root.setText(R.string.lend_ticket_new_recipient)
        binding.newRecipientButton.root.setOnClickListener { askRecipient() }
        binding.phoneBookButton.root.setText(R.string.lend_ticket_phone_book)
        binding.phoneBookButton.root.setOnClickListener {
            // Picking with the phone content type returns the URI of one phone row, which carries
            // the DISPLAY_NAME and NUMBER columns queried below.
            contactPicker.launch(Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE))
        }
        binding.progressIndicator.visibility = View.GONE
        // Drawn once at start, so a ticket already out on loan opens with the recipient buttons
        // hidden.
        showLoanState()
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissed here so the sheet cannot outlive the view and then call lend for a screen that
        // is gone.
        periodSheet?.dismiss()
        periodSheet = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The system's contact picker, for one phone number: the picked contact's name and number fill
     * the recipient, to be confirmed.
     */
    private val contactPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val contact = result.data?.data ?: return@registerForActivityResult
        // The order of the columns fixes the cursor indexes: 0 is the name and 1 is the number. A
        // cancelled pick has no data and returns before this point.
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        // The query can return null. use closes the cursor, and only the first row fills the
        // dialog.
        requireContext().contentResolver.query(contact, columns, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) askRecipient(cursor.getString(0).orEmpty(), cursor.getString(1).orEmpty())
        }
    }

    /**
     * The new-recipient button calls this with the empty defaults; the contact picker calls it
     * with prefilled values.
     */
    private fun askRecipient(recipientName: String = "", recipientNumber: String = "") {
        val context = requireContext()
        val name = EditText(context).apply {
            setHint(R.string.lend_ticket_recipient_name)
            setText(recipientName)
        }
        val number = EditText(context).apply {
            setHint(R.string.lend_ticket_recipient_number)
            inputType = InputType.TYPE_CLASS_PHONE
            setText(recipientNumber)
        }
        val fields = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(number)
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.lend_ticket_new_recipient)
            .setView(fields)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val recipient = name.text.toString().trim()
                val phone = number.text.toString().trim()
                // Both fields are trimmed and both are required. The AlertDialog closes on OK
                // either way, so the error appears on the screen rather than in the dialog.
                if (recipient.isEmpty() || phone.isEmpty()) {
                    binding?.loanTermsError?.setText(R.string.lend_ticket_recipient_missing)
                } else {
                    // Clears an error left by an earlier attempt.
                    binding?.loanTermsError?.text = ""
                    askPeriod(recipient, phone)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The loan periods, in days, with their labels. */
    private fun askPeriod(recipient: String, phone: String) {
        val sheet = BottomSheetDialog(requireContext())
        val sheetBinding = LendTicketPeriodBottomSheetBinding.inflate(layoutInflater)
        sheetBinding.bottomSheetTitle.setText(R.string.lend_ticket_period_title)
        sheetBinding.bottomSheetList.layoutManager = LinearLayoutManager(requireContext())
        sheetBinding.bottomSheetList.adapter = ActionsAdapter { days ->
            sheet.dismiss()
            // The due date is the current time plus the chosen days. For example, 7 days adds
            // 604,800,000 ms.
            lend(TemporaryLoanData(recipient, phone, Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong()))))
        }.apply {
            // Offers two periods, 1 day and 7 days, each with its label string.
            setActions(listOf(1 to R.string.lend_ticket_period_one_day, 7 to R.string.lend_ticket_period_one_week))
        }
        sheet.setContentView(sheetBinding.root)
        // Clearing the reference on dismiss means onDestroyView only dismisses a sheet that is
        // still showing.
        sheet.setOnDismissListener { periodSheet = null }
        periodSheet = sheet
        sheet.show()
    }

    private fun lend(loan: TemporaryLoanData) {
        binding?.progressIndicator?.visibility = View.VISIBLE
        // The lifecycle scope of viewLifecycleOwner cancels the call if the view is destroyed
        // before it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ServiceLocator.ticketRepository().lendTicket(this, ticketId, loan.loanerName, loan.number, loan.dueDate)
            // The binding is read again after the suspension; if the view has gone, the result is
            // dropped.
            val binding = binding ?: return@launch
            binding.progressIndicator.visibility = View.GONE
            if (result.isSuccess()) {
                showLoanState()
            } else {
                // The message prefers the error's detail, then its title, and falls back to a
                // generic string.
                binding.loanTermsError.text = result.errorViewModel.detail ?: result.errorViewModel.title ?: getString(R.string.lend_ticket_failed)
            }
        }
    }

    /** The ticket's loan as the stored loan metadata has it; a ticket out on loan can't be lent again. */
    private fun showLoanState() {
        val binding = binding ?: return
        // The stored loan counts only when its category is LENT and it has no returned time; any
        // other result leaves the ticket free to lend.
        val loan = TicketManager.getInstance().storage.loadMetadataProvider().mapTicketState(ticketId, isBundle)
            ?.takeIf { it.category == TicketDetails.Category.LENT && it.returned == null }
        binding.loanStatusText.visibility = if (loan != null) View.VISIBLE else View.GONE
        binding.loanStatusText.text = loan?.let {
            getString(R.string.lend_ticket_lent_to, it.loanerName.orEmpty(), TicketDateFormatter.formatShortDateTime(it.lentUntil))
        }
        binding.newRecipientButton.root.visibility = if (loan == null) View.VISIBLE else View.GONE
        // The phone book button always mirrors the visibility of the new-recipient button.
        binding.phoneBookButton.root.visibility = binding.newRecipientButton.root.visibility
        binding.selectRecipientLabel.visibility = if (loan == null) View.VISIBLE else View.GONE
    }
}
