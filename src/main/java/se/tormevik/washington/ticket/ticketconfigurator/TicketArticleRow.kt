/*
 * An abstract row that shows one ticket article in one of three ways: as a plus/minus stepper, as
 * an on/off switch, or as read-only information text when detail lines are present. Subclasses
 * supply the child views through the abstract properties, and a null view is simply skipped. bind
 * must run first: it stores all state and calls updateRow to choose the mode. setPrice or
 * setPriceCalculation then fill priceSum, which the price text and the spoken descriptions both
 * use. User changes reach the bound listener as an ArticleCountEvent with the new count and are
 * announced to accessibility services.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.PaymentSwitchBinding
import com.google.android.material.materialswitch.MaterialSwitch
import java.math.BigDecimal
import java.util.Locale
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.AccessibilityDelegates
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show

abstract class TicketArticleRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    abstract val rowName: TextView?
    abstract val rowNameDetails: TextView?
    abstract val rowInformation: TextView?
    abstract val rowPrice: TextView?
    abstract val buttonGroup: View?
    abstract val rowPlusButton: View?
    abstract val rowMinusButton: View?
    abstract val rowCount: TextView?
    abstract val rowSwitch: PaymentSwitchBinding?

    private var articleName: String? = null
    /**
     * Set only by bind. setPriceCalculation, the button handlers and the switch listener all read
     * it, so calling them before bind throws.
     */
    private lateinit var articleRef: Any
    private var details: List<String>? = null
    private var addedMessageRes: Int = 0
    private var removedMessageRes: Int = 0
    private var subtitle: String = ""
    private var articleId: String? = null
    private var count: Int = 0
    private var minCount: Int = 0
    private var maxCount: Int = 0
    /**
     * Like articleRef, this is lateinit and must be bound before any click or switch change.
     */
    private lateinit var articleCountListener: (ArticleCountEvent) -> Unit
    private var useSwitch: Boolean = false
    /**
     * Scales priceSum only in the spoken switch description. For example, a priceSum of 25 with a
     * multiplier of 2 is read as 50, while the visible price text stays unscaled.
     */
    private var switchMultiplier: BigDecimal = BigDecimal.ONE
    private var selectionLabel: String? = null
    private var priceSum: BigDecimal = BigDecimal.ZERO

    /**
     * Non-empty details take precedence: the stepper, switch and price are hidden, and the details
     * are joined with spaces. In that case no click or switch listeners are installed.
     */
    private fun updateRow() {
        rowName?.text = articleName
        val details = this.details.orEmpty()
        if (details.isEmpty()) {
            rowNameDetails?.let {
                it.text = subtitle
                it.setVisible(subtitle.isNotEmpty())
            }
            rowInformation?.hide()
            if (useSwitch) setupSwitchMode() else setupStepperMode()
            // Runs in switch mode as well, so the count text and the button states reflect the
            // bound count either way.
            updateButtonStates()
        } else {
            buttonGroup?.hide()
            rowSwitch?.root?.hide()
            rowPrice?.hide()
            rowInformation?.apply {
                text = details.joinToString(" ")
                show()
            }
        }
    }

    private fun setupStepperMode() {
        rowSwitch?.root?.hide()
        buttonGroup?.show()
        rowPrice?.show()

        rowPlusButton?.setOnClickListener {
            increment()
        }

        rowMinusButton?.setOnClickListener {
            decrement()
        }
        
        setupAccessibility()
    }

    private fun setupSwitchMode() {
        buttonGroup?.hide()
        rowPrice?.hide()
        
        rowSwitch?.let { binding ->
            binding.root.show()
            // The listener is removed before isChecked is set. Otherwise setting the bound state
            // would fire the listener and report a count back while binding.
            binding.theSwitch.setOnCheckedChangeListener(null)
            binding.theSwitch.isChecked = count > 0
            
            binding.theSwitch.setOnCheckedChangeListener { _, isChecked ->
                articleCountListener(ArticleCountEvent(articleRef = articleRef, count = if (isChecked) 1 else 0))
                announceSwitchChange(binding.theSwitch, isChecked)
            }
        }
        
        configureAccessibility()
    }


    /**
     * Descriptions are built when the node info is requested, so they reflect the current count
     * and price rather than the values at bind time.
     */
    private fun setupAccessibility() {
        rowName?.let {
            it.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_AUTO)
            AccessibilityDelegates.setNodeInfoHandler(it) { _, info ->
                info.contentDescription = context.getString(
                    R.string.content_description_ticket_configurator_article_row_selected,
                    selectionLabel ?: "",
                    buildRowDescription(context)
                )
            }
        }
        rowPlusButton?.let {
            it.contentDescription = context.getString(
                R.string.content_description_ticket_configurator_article_row_with_buttons_button_add,
                articleName
            )

            rowMinusButton?.let { minusButton ->
                minusButton.contentDescription = minusButton.context.getString(
                    R.string.content_description_ticket_configurator_article_row_with_buttons_button_remove,
                    articleName
                )
                // The minus button is read after the plus button
                AccessibilityDelegates.setNodeInfoHandler(minusButton) { _, info ->
                    info.setTraversalAfter(rowPlusButton)
                }
            }
        }
    }

    /**
     * In switch mode the name is hidden from accessibility, and the switch carries the full
     * description instead.
     */
    private fun configureAccessibility() {
        rowName?.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
        rowSwitch?.theSwitch?.let { theSwitch ->
            AccessibilityDelegates.setNodeInfoHandler(theSwitch) { _, info ->
                info.contentDescription = context.getString(
                    R.string.content_description_ticket_configurator_article_row_selected,
                    selectionLabel ?: "",
                    buildSwitchDescription(context)
                )
            }
        }
    }

    private fun buildRowDescription(context: Context): String {
        return context.getString(
            R.string.content_description_ticket_configurator_article_row_with_buttons,
            count,
            articleName,
            subtitle,
            PriceFormatter.formatPrice(priceSum, context)
        )
    }


    // Announces the switch change with the added or removed message, which includes the item description
    private fun announceSwitchChange(view: View, isChecked: Boolean) {
        // Both resources are formatted with the switch description as their single argument.
        val message = if (isChecked) {
            addedMessageRes
        } else {
            removedMessageRes
        }
        
        view.announceForAccessibility(
            context.getString(message, buildSwitchDescription(context))
        )
    }

    private fun buildSwitchDescription(context: Context): String {
        return context.getString(
            R.string.content_description_ticket_configurator_article_row_with_switch,
            articleName,
            subtitle,
            PriceFormatter.formatPrice(
                priceSum.multiply(switchMultiplier),
                context
            )
        )
    }

    /**
     * The count is clamped to maxCount. At the maximum the listener still fires with the unchanged
     * count, but updateButtonStates disables the plus button there.
     */
    private fun increment() {
        count = (count + 1).coerceAtMost(maxCount)
        updateButtonStates()
        articleCountListener(ArticleCountEvent(articleRef = articleRef, count = count))
        announceIncrement()
    }

    // Announces an increment with a description that includes the item name
    private fun announceIncrement() {
        // The announcement happens only when NumberUtils.isAccessibilityEnabled returns true for
        // the button's context.
        rowPlusButton?.takeIf { NumberUtils.isAccessibilityEnabled(it.context) }?.let { view ->
            view.announceForAccessibility(view.context.getString(addedMessageRes, buildRowDescription(view.context)))
        }
    }

    // Announces a decrement with a description that includes the item name
    private fun announceDecrement() {
        rowMinusButton?.takeIf { NumberUtils.isAccessibilityEnabled(it.context) }?.let { view ->
            view.announceForAccessibility(view.context.getString(removedMessageRes, buildRowDescription(view.context)))
        }
    }

    private fun decrement() {
        // The count floors at zero. The lower bound minCount is kept by disabling the minus button
        // once count reaches it.
        count = (count - 1).coerceAtLeast(0)
        updateButtonStates()
        articleCountListener(ArticleCountEvent(articleRef = articleRef, count = count))
        announceDecrement()
    }

    private fun updateButtonStates() {
        rowCount?.apply {
            // Locale.ENGLISH keeps the digits in the same form whatever the device locale is.
            text = String.format(Locale.ENGLISH, "%1\$d", count)
            val textColor = when {
                count > 0 -> R.color.text_prominent
                else -> R.color.text_default
            }
            setTextColor(ContextCompat.getColor(context, textColor))
        }

        rowMinusButton?.apply {
            // When minCount equals maxCount the count is fixed and both buttons are disabled. For
            // example, with min 0, max 4 and count 0, minus is disabled and plus is enabled.
            isEnabled = (minCount != maxCount) && (count > minCount)
            // Disabled buttons are drawn at half opacity.
            alpha = if (isEnabled) 1f else 0.5f
        }

        rowPlusButton?.apply {
            isEnabled = (minCount != maxCount) && (count < maxCount)
            alpha = if (isEnabled) 1f else 0.5f
        }
    }
    
    /**
     * Accessibility descriptions pick up the new price the next time they are built; only the
     * visible text is set here.
     */
    fun setPrice(price: BigDecimal) {
        priceSum = price
        rowPrice?.text = PriceFormatter.formatPriceText(priceSum, context)
    }

    fun setPriceCalculation(priceCalculation: PriceCalculation) {
        // The price is looked up for the bound articleRef, so this needs bind to have run first.
        priceSum = priceCalculation.priceFor(articleRef, true)
        rowPrice?.text = PriceFormatter.formatPriceText(priceSum, context)
    }

    fun getSwitch(): MaterialSwitch? = rowSwitch?.theSwitch

    /**
     * All fields are assigned before updateRow reads them. A null subtitle is stored as an empty
     * string, which hides the subtitle line.
     */
    fun bind(
        name: String,
        articleRef: Any,
        details: List<String>?,
        addedMessage: Int,
        removedMessage: Int,
        subtitle: String?,
        articleId: String,
        count: Int,
        minCount: Int,
        maxCount: Int,
        articleCountListener: (ArticleCountEvent) -> Unit,
        useSwitch: Boolean,
        switchMultiplier: BigDecimal,
        selectionLabel: String?
    ) {
        this.articleName = name
        this.articleRef = articleRef
        this.details = details
        this.addedMessageRes = addedMessage
        this.removedMessageRes = removedMessage
        this.subtitle = subtitle ?: ""
        this.articleId = articleId
        this.count = count
        this.minCount = minCount
        this.maxCount = maxCount
        this.articleCountListener = articleCountListener
        this.useSwitch = useSwitch
        this.switchMultiplier = switchMultiplier
        this.selectionLabel = selectionLabel

        updateRow()
    }

    /**
     * The switch listener stays attached, so a change here in switch mode is reported to the
     * listener and announced.
     */
    fun setSwitchChecked(checked: Boolean) {
        rowSwitch?.theSwitch?.isChecked = checked
    }
}
