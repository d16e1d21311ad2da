/*
 * Serializable pair of bearer and traveller identifiers, with read-only fields, compared by value
 * as a data class.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class TicketHolder(val bearerId: String, val travellerId: String) : Serializable
