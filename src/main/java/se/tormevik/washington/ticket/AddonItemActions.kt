/*
 * Subclasses supply three required callbacks for an addon item and may override pendingAction,
 * which is null by default, given a TicketActions.
 */
package se.tormevik.washington.ticket

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
abstract class AddonItemActions(val actions: TicketActions) {
    open val pendingAction: (() -> Unit)? = null

    abstract val primaryAction: () -> Unit

    abstract val secondaryAction: () -> Unit

    abstract val tertiaryAction: () -> Unit
}
