package se.tormevik.washington.injection

import se.tormevik.washington.ticket.AddonItemActions
import se.tormevik.washington.ticket.TicketActions

class TicketActionCallbacks(
	actions: TicketActions
) : AddonItemActions(actions) {

	/**
	 * The lambdas are created once, so each getter returns the same instance. Each one reads
	 * actions only when invoked.
	 */
	private val primaryAction: () -> Unit = { actions.onPrimaryAction() }
	private val secondaryAction: () -> Unit = { actions.onSecondaryAction() }
	private val tertiaryAction: () -> Unit = { actions.onTertiaryAction() }

	override fun getPrimaryAction(): () -> Unit = primaryAction

	override fun getSecondaryAction(): () -> Unit = secondaryAction

	override fun getTertiaryAction(): () -> Unit = tertiaryAction
}
