/*
 * Holds the building blocks the receipt screens share. receiptScreen builds the ComposeView frame,
 * ReceiptSending names the stages of a mailing together with their messages, sendReceipts moves a
 * MutableState through those stages using the activity's TicketSyncViewModel, and
 * ReceiptSendingText draws the current stage. A fragment keeps the state, calls sendReceipts and
 * passes state.value to ReceiptSendingText, so the screen recomposes as the mailing progresses.
 */
package se.tormevik.washington.account

import android.view.View
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import se.tormevik.washington.R
import se.tormevik.washington.activity.base.TicketSyncViewModel
import se.tormevik.washington.compose.DimensionTokens
import se.tormevik.washington.compose.Scaffold
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.compose.TopBar
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.fragment.BaseFragment

/** The Compose frame of the receipt screens: the top bar with [title] and its back arrow, over [content]. */
internal fun BaseFragment.receiptScreen(@StringRes title: Int, content: @Composable ColumnScope.() -> Unit): View =
    ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view tree lifecycle is destroyed, instead
        // of when the view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The Scaffold's inner padding is applied first and the screen padding second. The
            // scroll modifier comes before fillMaxSize so the whole column scrolls.
            Scaffold(
                topBar = { TopBar(stringResource(title), stringResource(title), backNavigationAction()) },
                content = { padding ->
                    Column(
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .background(colorResource(R.color.pageBackgroundColorNim))
                            .padding(padding)
                            .padding(DimensionTokens.screenPadding()),
                        verticalArrangement = Arrangement.spacedBy(DimensionTokens.itemSpacing()),
                        content = content
                    )
                }
            )
        }
    }

/** Where a mailing of receipts stands. */
enum class ReceiptSending(@StringRes val text: Int?) {
    /**
     * NONE has no text, so ReceiptSendingText draws nothing before a mailing starts.
     */
    NONE(null), SENDING(R.string.receipts_sending), SENT(R.string.receipts_sent), FAILED(R.string.receipts_send_failed)
}

/**
 * Mails the receipts of [receipts] to [email] through the activity's ticket view model; [state]
 * follows the mailing (sent once every receipt went out, failed at the first error).
 */
internal fun BaseFragment.sendReceipts(receipts: List<ReceiptId>, email: String, state: MutableState<ReceiptSending>) {
    // Scoped to the activity, so the fetch is not tied to any one receipt screen's view model.
    val viewModel = ViewModelProvider(requireActivity())[TicketSyncViewModel::class.java]
    state.value = ReceiptSending.SENDING
    // Counts successful results and is captured by the observer below.
    var sent = 0
    viewModel.fetchReceipts(receipts, email).observe(viewLifecycleOwner) { result ->
        when {
            // With 3 receipts the state turns SENT only at the third success; the earlier ones
            // leave it at SENDING.
            result.isSuccess() -> if (++sent == receipts.size) state.value = ReceiptSending.SENT
            // Any result that is neither a success nor still loading marks the mailing as failed.
            !result.isLoading() -> state.value = ReceiptSending.FAILED
        }
    }
}

@Composable
internal fun ReceiptSendingText(state: ReceiptSending, email: String?) {
    // The message uses the address as its format argument, with an empty string in place of a null
    // address.
    state.text?.let { StyledText(stringResource(it, email.orEmpty())) }
}
