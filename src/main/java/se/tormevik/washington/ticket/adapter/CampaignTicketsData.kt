package se.tormevik.washington.ticket.adapter

import java.io.Serializable

/**
 * Serializable, so every property added here must also be serializable.
 */
data class CampaignTicketsData(
    val name: String,
    val description: String,
    val offerId: String,
    val imageId: Int? = null,
    val imageIconColorLight: String?, // Light mode icon color
    val imageIconColorDark: String?, // Dark mode icon color
    val imageBgColorLight: String?, // Light mode background color
    val imageBgColorDark: String?, // Dark mode background color
    val imageString: String?, // Encoded image, decoded to a bitmap
) : Serializable
