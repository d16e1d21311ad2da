package se.tormevik.washington.ticket.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.popBackStack
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.status.PurchaseVerificationCallback

/**
 * The payment of a purchase once it is under way (destination paymentFragment): it waits while the
 * purchase ([paymentReference]) is checked at the backend and shows the outcome the check leaves
 * (the ticket is in the wallet, or why the purchase failed). [closable]: the screen can be closed
 * before the outcome is known.
 */
class PurchaseStatusFragment : BaseFragment() {

    private var statusText: TextView? = null
    private var closeButton: Button? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = showOutcome()
    }

    private val paymentFlow: TicketPurchaseViewModel by activityViewModels()

    /** The Swish poll (SwishWorker) found the purchase's payment token: the flow's payment type opens Swish with it. */
    private val tokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            paymentFlow.paymentConfig()?.onTokenReceived(intent?.getStringExtra("tokenData"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        val toolbar = Toolbar(context).apply { setTitle(R.string.purchase_status_title) }
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon = args.getBoolean("closable", false))
        val text = TextView(context).apply {
            id = R.id.purchaseStatusText
            text = getString(
                if (args.getBoolean("multipleTickets", false)) R.string.purchase_status_waiting_multi
                else R.string.purchase_status_waiting
            )
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val button = Button(context).apply {
            setText(R.string.purchase_status_close)
            isEnabled = args.getBoolean("closable", false)
            setOnClickListener { popBackStack() }
        }
        statusText = text
        closeButton = button
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(text)
            addView(button)
        }
    }

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(
            requireContext(), receiver, IntentFilter(PurchaseVerificationCallback.VERIFICATION_STATUS_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(requireContext(), tokenReceiver, IntentFilter("tokenReceived"), ContextCompat.RECEIVER_NOT_EXPORTED)
        showOutcome()
    }

    override fun onStop() {
        requireContext().unregisterReceiver(receiver)
        requireContext().unregisterReceiver(tokenReceiver)
        super.onStop()
    }

    /**
     * The outcome the purchase check left for this purchase ([paymentReference]), once there is one.
     */
    private fun showOutcome() {
        val outcome = ServiceLocator.travelDataProvider().getLastPurchaseError() ?: return
        if (outcome.purchaseId != requireArguments().getString("paymentReference")) return
        statusText?.text = listOfNotNull(outcome.header, outcome.body).joinToString("\n")
        closeButton?.isEnabled = true
    }

    override fun onDestroyView() {
        statusText = null
        closeButton = null
        super.onDestroyView()
    }
}
