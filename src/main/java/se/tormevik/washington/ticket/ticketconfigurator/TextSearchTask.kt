package se.tormevik.washington.ticket.ticketconfigurator

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.injection.ServiceLocator

// Searches travel points for the text currently entered in the field.
internal fun TextSearchTask(
    value: TextFieldValue,
): suspend CoroutineScope.() -> Unit = {
    ServiceLocator.travelPointsRepository().search(value.text, true, this)
}
