/*
 * Adapts TicketActions to AddonItemActions by wrapping each of its three action methods in a
 * lambda that calls that method on the given instance.
 */
package se.tormevik.washington.injection

import se.tormevik.washington.ticket.AddonItemActions
import se.tormevik.washington.ticket.TicketActions

class TicketActionCallbacks(
	actions: TicketActions
) : AddonItemActions(actions) {

	override val primaryAction: () -> Unit = { actions.onPrimaryAction() }
	override val secondaryAction: () -> Unit = { actions.onSecondaryAction() }
	override val tertiaryAction: () -> Unit = { actions.onTertiaryAction() }
}
