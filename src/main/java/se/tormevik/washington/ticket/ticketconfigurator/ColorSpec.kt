package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.graphics.Bitmap
import java.io.Serializable

/**
 * A ticket type as the configurator lists and sells it: its id, name and description, its
 * campaign look (colours and icon from the product catalogue, see TicketCampaignHelper) and how it
 * is bought.
 */
interface ColorSpec : Serializable {
    val id: String
    val name: String
    val description: String

    val hasCampaignFlag: Boolean
        get() = se.tormevik.washington.ticket.ticketconfigurator.hasCampaignFlag(this)

    suspend fun loadCampaignBitmap(): Bitmap? = se.tormevik.washington.ticket.ticketconfigurator.loadCampaignBitmap(this)

    fun getCampaignColor(context: Context): Int = se.tormevik.washington.ticket.ticketconfigurator.getCampaignColor(this, context)

    fun getCampaignTextColor(context: Context): Int? = se.tormevik.washington.ticket.ticketconfigurator.getCampaignTextColor(this, context)

    fun getFlavorColor(context: Context): Int = se.tormevik.washington.ticket.ticketconfigurator.getFlavorColor(this, context)

    fun backgroundColor(context: Context): Int = getCampaignColor(context)

    /** The campaign's text colour for a campaign, else the flavour colour. */
    fun iconTint(context: Context): Int? = if (hasCampaignFlag) getCampaignTextColor(context) else getFlavorColor(context)

    fun isCampaign(): Boolean = hasCampaignFlag

    fun getIconColor(context: Context): Int = getFlavorColor(context)

    /** How many tickets one purchase of this type gives (an X-for-Y offer gives more than one). */
    fun getTicketsPerPurchase(): Int = 1

    /** Whether a ticket of this type can be activated at purchase. */
    fun isActivatable(): Boolean = true

    /** The app's default type is not recorded as a purchase of the user's choice. */
    fun isDefault(): Boolean = false

    /** Whether the type decides activation itself ([overrideValue]) instead of the user. */
    fun isOverridden(): Boolean = false

    fun overrideValue(): Boolean = false

    /** The value a purchase of this type is recorded by. */
    fun value(): String = id
}

/** The configurator's name for a ticket type. */
typealias TicketType = ColorSpec
