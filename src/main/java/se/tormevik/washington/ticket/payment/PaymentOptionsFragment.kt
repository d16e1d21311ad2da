package se.tormevik.washington.ticket.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SelectPaymentOptionBottomSheetBinding
import se.tormevik.washington.PaymentArgs
import se.tormevik.washington.R
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.popBackStack
import se.tormevik.washington.fragment.safeNavigate
import se.tormevik.washington.injection.ServiceLocator

/**
 * The card payment of an order (start of payment_navigation, opened by the card payment type with
 * [PaymentArgs]): the stored cards, each editable (edit_card_navigation) and able to be hidden, and
 * the new-card entry, and the other ways to pay (Swish). The provider's payment runs meanwhile; its
 * status, relayed by [PaymentOptionsViewModel], closes the screen once the payment ends.
 *
 * A chosen option is the flow's way to pay: the new card pays this order (the card payment runs
 * again, its card then stored); another type cancels the card payment, so the purchase is bought
 * again with it.
 */
class PaymentOptionsFragment : BaseFragment() {

    private val optionsViewModel: PaymentOptionsViewModel by activityViewModels()
    private val paymentFlow: TicketPurchaseViewModel by activityViewModels()
    private var cardOptions: PaymentOptionsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        PaymentArgs.fromBundle(requireArguments())
        val binding = SelectPaymentOptionBottomSheetBinding.inflate(inflater, container, false)
        val cards = PaymentOptionsAdapter(onEditPaymentOption = { option ->
            option.directions?.let { safeNavigate(R.id.paymentOptionsFragment, it) }
        })
        val newCard = PaymentOptionsAdapter(compactLayout = true, onAddPaymentOption = {
            newCardOption()?.let { option ->
                option.type.selectPaymentOption(option)
                optionsViewModel.postPaymentOption(option)
            }
        })
        val others = otherOptions().map { option ->
            PaymentOptionsAdapter(compactLayout = true, onAddPaymentOption = {
                option.type.selectPaymentOption(option)
                optionsViewModel.postPaymentOption(option)
            }).apply { submitList(listOf(option)) }
        }
        cardOptions = cards
        binding.paymentOptionsList.layoutManager = LinearLayoutManager(inflater.context)
        binding.paymentOptionsList.adapter = ConcatAdapter(listOf(cards, newCard) + others)
        showCards()
        newCard.submitList(listOfNotNull(newCardOption()))

        optionsViewModel.selectedPaymentOption.observe(viewLifecycleOwner) { option ->
            paymentFlow.selectPaymentConfig(option.type)
            if (option.type.supportsCardPayment()) optionsViewModel.onActionConfirmed(PaymentOptionsViewModel.namingSaveId)
            else optionsViewModel.cancelPayment()
        }

        // A stored card token (TokenRequestCallback) reloads the cards.
        optionsViewModel.signal.observe(viewLifecycleOwner) { showCards() }
        optionsViewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                PaymentStatus.Completed, PaymentStatus.Cancelled, PaymentStatus.Failed, is PaymentStatus.Error -> popBackStack()
                else -> {}
            }
        }
        return binding.root
    }

    /** Every card option, hidden ones too, so a hidden card can be shown again. */
    private fun showCards() {
        cardOptions?.submitList(PaymentOptions.collectPaymentOptions().filter { it.type.supportsCardPayment() })
    }

    private fun newCardOption() =
        PaymentOptions.getPaymentOptionsFromTypes().firstOrNull { it.type.supportsCardPayment() }

    /** The shown options of the other types that can pay now (Swish once installed and registered). */
    private fun otherOptions() =
        ServiceLocator.allPaymentTypes().filter { !it.supportsCardPayment() && it.isEnabled }
            .flatMap { it.getPaymentOptions() }.filter { it.enabled }

    override fun onDestroyView() {
        cardOptions = null
        super.onDestroyView()
    }
}
