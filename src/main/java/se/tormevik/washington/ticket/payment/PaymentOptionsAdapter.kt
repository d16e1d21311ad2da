/*
 * Shows a list of payment options in a RecyclerView, using one row layout for the whole adapter as
 * chosen by compactLayout. Full rows show an icon, title, description, expiry date, an action
 * button and a visibility switch. Compact rows are one tappable link row that calls
 * onAddPaymentOption. Taps go out through the constructor callbacks or to the option type's
 * onSelected. The switch writes enabled straight onto the PaymentOption held in the list, so the
 * adapter shares that state with whoever supplied the list, and new lists are diffed by
 * PaymentOptionDiffCallback.
 */
package se.tormevik.washington.ticket.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NumberItemBinding
import databinding.PaymentOptionItemBinding
import databinding.setAccessibilityLabel
import se.tormevik.washington.R
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.trackEvent
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setEnabledState
import se.tormevik.washington.utils.ViewUtils.show

@StabilityInferred(parameters = 1)
class PaymentOptionsAdapter(
    private val compactLayout: Boolean = false,
    private val onEditPaymentOption: (PaymentOption) -> Unit = {},
    private val onAddPaymentOption: () -> Unit = {}
) : ListAdapter<PaymentOption, RecyclerView.ViewHolder>(PaymentOptionDiffCallback()) {

    // onCreateViewHolder makes every holder the same class for a given adapter, so only one branch
    // here ever runs; a holder of any other type is left unbound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentOption = getItem(position)
        when (holder) {
            is PaymentOptionViewHolder -> holder.bind(paymentOption)
            is AddPaymentOptionViewHolder -> holder.bind(paymentOption)
        }
    }

    // viewType is ignored: the layout depends only on compactLayout, so one adapter never mixes
    // row kinds. attachToRoot is false because RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            compactLayout -> NumberItemBinding.inflate(inflater, parent, false).let { AddPaymentOptionViewHolder(it) }
            else -> PaymentOptionItemBinding.inflate(inflater, parent, false).let { PaymentOptionViewHolder(it) }
        }
    }

    inner class PaymentOptionViewHolder(private val binding: PaymentOptionItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every view is set on each call because holders are recycled, and a view left unset would
         * keep the previous option's state.
         */
        fun bind(paymentOption: PaymentOption) {
            binding.content.icon.setImageResource(paymentOption.ui.iconRes)
            binding.content.title.text = paymentOption.ui.actionText(PaymentAction.EDIT)
            // A disabled option shows the hidden-option text instead of its description; the
            // switch listener applies the same rule so the text follows a toggle.
            binding.content.description.text = if (paymentOption.enabled)
                paymentOption.ui.getDescription() else binding.content.root.context.getString(R.string.payment_options_hidden_option)

            binding.content.actionButton.run {
                // Branch order matters: directions are checked first, so an option with directions
                // shows Edit even if its type is unsupported. An unsupported type without
                // directions shows its own action label, and a supported one without directions
                // hides the button.
                when {
                    paymentOption.directions != null -> {
                        text = context.getString(R.string.edit_button_caption)
                        contentDescription = paymentOption.ui.contentDescription(paymentOption.enabled)
                        setAccessibilityLabel(context.getString(R.string.content_description_action_edit_payment_card))
                        setOnClickListener { onEditClick(paymentOption, it) }
                        visibility = View.VISIBLE
                    }
                    !paymentOption.type.isSupported() -> {
                        text = paymentOption.ui.actionLabel
                        contentDescription = paymentOption.ui.contentDescription(paymentOption.enabled)
                        setAccessibilityLabel(paymentOption.ui.actionLabel)
                        setOnClickListener { onPaymentCardClick(paymentOption, it) }
                        visibility = View.VISIBLE
                    }
                    else -> visibility = View.GONE
                }
            }

            paymentOption.ui.expiryDate.run {
                // Three states: no date hides both views, an expired date shows only the expired
                // view with the formatted text, and any other date shows only the plain view. Each
                // branch hides the other view so a recycled row never shows both.
                when {
                    this == null -> {
                        binding.content.expiryDate.hide()
                        binding.content.expiryDateExpired.hide()
                    }
                    paymentOption.ui.isExpired -> {
                        binding.content.expiryDateExpired.text =
                            binding.content.root.context.getString(R.string.payment_options_expired, this)
                        binding.content.expiryDateExpired.show()
                        binding.content.expiryDate.hide()
                    }
                    else -> {
                        binding.content.expiryDate.text = this
                        binding.content.expiryDate.show()
                        binding.content.expiryDateExpired.hide()
                    }
                }
            }

            binding.content.paymentSwitch.run {
                // The switch is enabled only for a supported type whose kind is not PaymentCard;
                // for example, a supported PaymentCard-kind option shows its switch but disabled.
                root.setEnabledState(
                    paymentOption.type.run {
                        kind != PaymentConfig.PaymentCardKind.PaymentCard && isSupported()
                    }
                )
                switchView.run {
                    isChecked = paymentOption.enabled
                    // Setting isChecked above can fire the listener left from this holder's
                    // earlier bind. The isPressed check limits the handler to real touches, so
                    // such a call cannot write to a different option.
                    setOnCheckedChangeListener { button, isChecked ->
                        if (button.isPressed) {
                            ServiceLocator.analytics().trackEvent(R.string.category_payment, R.string.action_payment_settings, R.string.label_toggle_visibility)
                            // The change is made in place on the shared option and is not reported
                            // through any constructor callback.
                            paymentOption.enabled = isChecked

                            binding.content.description.text = if (paymentOption.enabled)
                                paymentOption.ui.getDescription() else root.context.getString(R.string.payment_options_hidden_option)
                            contentDescription = paymentOption.ui.contentDescription(paymentOption.enabled)
                            announceForAccessibility(contentDescription)
                        }
                    }
                    // This runs on every bind, so the label matches the bound state even when no
                    // toggle happens.
                    contentDescription = paymentOption.ui.contentDescription(paymentOption.enabled)
                }
            }
        }

        private fun onEditClick(paymentOption: PaymentOption, v: View) = onEditPaymentOption(paymentOption)
        /**
         * Unsupported options hand the tap to their type, not to the adapter's callbacks.
         */
        private fun onPaymentCardClick(paymentOption: PaymentOption, v: View)
            = paymentOption.type.onSelected()
    }

    inner class AddPaymentOptionViewHolder(private val binding: NumberItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(paymentOption: PaymentOption) {
            binding.root.run {
                // The whole row is the tap target, and it calls onAddPaymentOption whatever option
                // is bound.
                setOnClickListener { onAddClick(it) }
                contentDescription = paymentOption.ui.contentDescription(paymentOption.enabled)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

            binding.detailRow.run {
                title.text = paymentOption.ui.actionText(PaymentAction.EDIT)
                subtitle.visibility = View.GONE
                // AppCompatResources resolves the drawable, including vector drawables, on older
                // API levels as well.
                arrow.background = AppCompatResources.getDrawable(root.context, R.drawable.ic_link_arrow)
                arrow.visibility = View.VISIBLE
            }

            // This replaces the description set at the start of bind, so the row is announced by
            // its title text.
            binding.root.contentDescription = binding.detailRow.title.text
        }

        private fun onAddClick(v: View) = onAddPaymentOption()
    }

    class PaymentOptionDiffCallback : DiffUtil.ItemCallback<PaymentOption>() {
        // Options without a payment id are never treated as the same item.
        override fun areItemsTheSame(oldItem: PaymentOption, newItem: PaymentOption): Boolean {
            // Example: ids "A" and "A" match, while "A" and "B" do not. When there is no match,
            // DiffUtil treats the row as removed and inserted rather than changed.
            val oldId = oldItem.payment?.paymentId ?: ""
            val newId = newItem.payment?.paymentId ?: ""
            return oldId.isNotEmpty() && newId.isNotEmpty() && oldId == newId
        }

        /**
         * Only the expired flag and the description are compared. If two items match by id and
         * differ only in title, icon, enabled or action, the row is not rebound.
         */
        override fun areContentsTheSame(oldItem: PaymentOption, newItem: PaymentOption): Boolean =
            oldItem.ui.isExpired == newItem.ui.isExpired &&
                    oldItem.ui.getDescription() == newItem.ui.getDescription()
    }
}
