package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.PaymentSwitchBinding
import app.databinding.PlusMinusRowBinding

/**
 * The article row of the addon lists: a [TicketArticleRow] over the plus_minus_row layout.
 */
class PlusMinusRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TicketArticleRow(context, attrs, defStyleAttr) {

    private val binding: PlusMinusRowBinding = PlusMinusRowBinding.inflate(LayoutInflater.from(context), this, true)

    override val rowName: TextView? = binding.rowName
    override val rowNameDetails: TextView? = binding.rowNameDetails
    override val rowInformation: TextView? = binding.rowInformation
    override val rowPrice: TextView? = binding.rowPrice
    override val buttonGroup: LinearLayout? = binding.buttonGroup
    override val rowPlusButton: ImageView? = binding.rowPlusButton
    override val rowMinusButton: ImageView? = binding.rowMinusButton
    override val rowCount: TextView? = binding.rowCount
    override val rowSwitch: PaymentSwitchBinding? = binding.rowSwitch
}
