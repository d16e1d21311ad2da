/*
 * A concrete article row that inflates its layout into itself and exposes the inflated child views
 * to TicketArticleRow through the abstract view properties.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.ArticleRowBinding
import app.databinding.PaymentSwitchBinding

class TicketArticleRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TicketArticleRow(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated with attachToRoot set during construction. This must come before the
     * overrides below, because property initializers run in declaration order and read the
     * binding.
     */
    private var binding: ArticleRowBinding? = ArticleRowBinding.inflate(LayoutInflater.from(context), this, true)

    override val rowNameDetails: TextView? = binding?.nameDetails
    override val rowInformation: TextView? = binding?.information
    override val buttonGroup: LinearLayout? = binding?.buttonGroup
    override val rowPlusButton: ImageView? = binding?.plusButton
    override val rowMinusButton: ImageView? = binding?.minusButton
    override val rowSwitch: PaymentSwitchBinding? = binding?.switchBinding
    override val rowCount: TextView? = binding?.count
    override val rowName: TextView? = binding?.name
    override val rowPrice: TextView? = binding?.price
}
