package se.tormevik.washington.ticket

/**
 * The three buy buttons of the wallet (BuyButtonAdapter through AddonItemActions).
 */
interface TicketActions {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onTertiaryAction()
}
