package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.PaymentSwitchBinding
import app.databinding.PlusMinusRowBinding
import java.math.BigDecimal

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

    /**
     * Binds an add-on row: a +/- stepper from [minCount] up to [maxQuantity], enabled as [enabled]
     * says; [price], when given, is the price shown. [productKind] (the add-on's kind) does not
     * change the row.
     */
    fun bind(
        title: String,
        article: Any,
        price: BigDecimal?,
        feedbackIncrease: Int,
        feedbackDecrease: Int,
        subText: String?,
        articleId: String,
        count: Int,
        minCount: Int,
        productKind: Int,
        onArticleCountChanged: (ArticleCountEvent) -> Unit,
        enabled: Boolean,
        maxQuantity: BigDecimal,
        selectionLabel: String?
    ) {
        bind(
            name = title, articleRef = article, details = null, addedMessage = feedbackIncrease,
            removedMessage = feedbackDecrease, subtitle = subText, articleId = articleId, count = count,
            minCount = minCount, maxCount = maxQuantity.toInt(), articleCountListener = onArticleCountChanged,
            useSwitch = false, switchMultiplier = BigDecimal.ONE, selectionLabel = selectionLabel
        )
        isEnabled = enabled
        rowPlusButton?.isEnabled = enabled && count < maxQuantity.toInt()
        rowMinusButton?.isEnabled = enabled && count > minCount
        price?.let { setPrice(it) }
    }

    /** Shows the row's total: its count times the add-on's price. */
    fun setTotal(total: BigDecimal) = setPrice(total)
}
