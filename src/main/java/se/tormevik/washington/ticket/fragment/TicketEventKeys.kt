/*
 * String keys for ticket events and their arguments, each equal to its own name, plus a test that
 * marks a ticket as standard.
 */
package se.tormevik.washington.ticket.fragment

import se.tormevik.washington.ticket.hasUnusedBorderPoint
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.view.model.TicketViewModel

const val SHOW_TICKET_AZTEC_FULLSCREEN = "SHOW_TICKET_AZTEC_FULLSCREEN"
const val TICKET_AZTEC_FULLSCREEN_ID = "TICKET_AZTEC_FULLSCREEN_ID"

const val ACTIVATE_TICKET_CONFIRMATION = "ACTIVATE_TICKET_CONFIRMATION"
const val ACTIVATION_SELECTION_DONE = "ACTIVATION_SELECTION_DONE"
const val POP_AFTER_ACTIVATION_CANCEL = "POP_AFTER_ACTIVATION_CANCEL"

const val TICKET_ID_TO_ACTIVATE = "TICKET_ID_TO_ACTIVATE"

const val TICKET_BUY_ADDON = "TICKET_BUY_ADDON"
const val TICKET_BUY_AGAIN = "TICKET_BUY_AGAIN"
const val TICKET_TRIGGER_LOGIN = "TICKET_TRIGGER_LOGIN"

const val TICKET_INITIATE_LENDING = "TICKET_INITIATE_LENDING"
const val TICKET_LEND_ID = "TICKET_LEND_ID"
const val IS_BUNDLE = "IS_BUNDLE"

const val TICKET_TRIGGER_RETURN = "TICKET_TRIGGER_RETURN"
const val TICKET_RETURN = "TICKET_RETURN"
const val TICKET_RETURN_ID = "TICKET_RETURN_ID"
const val TICKET_TRIGGER_BACK = "TICKET_TRIGGER_BACK"
const val TICKET_TRIGGER_SEE_ZONE = "TICKET_TRIGGER_SEE_ZONE"

const val TICKET_TRIGGER_CONNECT_TICKETS = "TICKET_TRIGGER_CONNECT_TICKETS"
const val TICKET_CONNECT_TICKETS_FINISHED = "TICKET_CONNECT_TICKETS_FINISHED"

const val TICKET_FOR_ADD_ON_PURCHASE = "TICKET_FOR_ADD_ON_PURCHASE"
const val TICKET_FOR_BUY_AGIN = "TICKET_FOR_BUY_AGIN"

private const val CURRENT_TICKET_ID = "CURRENT_TICKET_ID"
const val TICKET_TRIGGER_BOTTOM_SHEET = "TICKET_TRIGGER_BOTTOM_SHEET"

const val TICKET_TRIGGER_SEND_RECEIPT = "TICKET_TRIGGER_SEND_RECEIPT"
const val TICKET_ID = "TICKET_ID"
private const val BACK_TO_WALLET = "BACK_TO_WALLET"

/**
 * This is true only when none of four things holds: the ticket has a BoB bundle, is borrowed, is
 * goodwill or given, or has an unused border point. Any one of them makes the ticket non-standard.
 */
fun TicketViewModel.isStandardTicket() = !hasBoBBundle() && !isBorrowed && !isGoodwillOrGiven() && !hasUnusedBorderPoint()
