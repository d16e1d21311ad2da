/*
 * A plain holder of one titled group of rows, with a flag telling whether it is a ticket section;
 * unlike most models here it is not Serializable.
 */
package se.tormevik.washington.view.model

import java.util.Date

/**
 * A titled section of tickets in a deviation subscription list.
 */
data class TicketSectionModel(
    val title: String?,
    val description: String?,
    val items: List<TicketItemModel>,
    val isTicketSection: Boolean
) {
    /**
     * Each row keeps its price both as whole cents and as ready text, and its validity both as
     * dates and as optional texts.
     */
    data class TicketItemModel(
        val name: String,
        val description: String,
        val validFromDate: Date,
        val validToDate: Date,
        val fullName: String,
        val nameColor: Int,
        val name2Color: Int?,
        val icon: Int,
        val quantity: Int,
        val priceInCents: Long,
        val priceText: String,
        val vatText: String,
        val ticketType: String,
        val note: String?,
        val validFromText: String?,
        val validToText: String?
    )
}
