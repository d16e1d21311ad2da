/*
 * String keys for ticket data, each equal to its own name.
 */
package se.tormevik.washington.ticket.fragment

const val WALLET_TO_TICKET_CONFIGURATOR = "WALLET_TO_TICKET_CONFIGURATOR"
const val CAMPAIGN_DATA = "CAMPAIGN_DATA"
const val PREPARE_DATA = "PREPARE_DATA"
const val HISTORY_DATA = "HISTORY_DATA"
const val HISTORY_DATA_BUNDLE = "HISTORY_DATA_BUNDLE"
