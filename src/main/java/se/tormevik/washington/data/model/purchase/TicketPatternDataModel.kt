package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * Data model for a ticket pattern.
 */
data class TicketPatternDataModel(
    @JvmField val leftColor: String,
    @JvmField val rightColor: String,
    @JvmField val direction: Int,
    @JvmField val fromDateTime: String,
    @JvmField val toDateTime: String
) : Serializable
