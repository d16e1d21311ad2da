/*
 * Resolves campaign styling for a ticket type. Each function finds the first catalog campaign
 * whose id equals the spec's campaign id. It then reads colours, an image id or a flag from that
 * campaign, falling back to app defaults or null. Nothing is cached, so every call reads the
 * campaign list again.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.graphics.Bitmap
import app.convert.ColorConverter
import resources.AppResources
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.data.model.appimages.AppImageConverter
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.TicketTypeViewModel

// The dark theme picks the dark colour variants of the matching campaign.
fun getCampaignColor(spec: ColorSpec?, context: Context): Int {
    // A null spec, a spec that is not a TicketTypeViewModel, or a null campaignId is compared as
    // an empty id, so it can only match a campaign whose id is empty.
    val hex = ServiceLocator.productCatalogRepository().campaigns.firstOrNull {
        it.campaignId == when (spec) {
            is TicketTypeViewModel -> spec.campaignId ?: ""
            else -> ""
        }
    }?.let { if (NumberUtils.isDarkMode(context)) it.darkBackgroundColor else it.backgroundColor } ?: ""

    // A missing campaign and a missing hex both arrive here as an empty string and get the default
    // campaign background.
    return when {
        hex.isEmpty() -> context.getColor(AppResources.Colors.ticketDefaultCampaignBg)
        else -> ColorConverter().convert(hex)
    }
}

fun getCampaignTextColor(spec: ColorSpec?, context: Context): Int? {
    val hex = ServiceLocator.productCatalogRepository().campaigns.firstOrNull {
        it.campaignId == when (spec) {
            is TicketTypeViewModel -> spec.campaignId ?: ""
            else -> ""
        }
    }?.let { if (NumberUtils.isDarkMode(context)) it.darkForegroundColor else it.foregroundColor }

    return when {
        // Unlike the other colour lookups, this returns null when no campaign matches or the
        // foreground is null, leaving the default to the caller.
        hex == null -> null
        else -> ColorConverter().convert(hex)
    }
}

/**
 * Reads the same foreground fields as getCampaignTextColor, but falls back to the flavor colour
 * instead of null.
 */
fun getFlavorColor(spec: ColorSpec?, context: Context): Int {
    val hex = ServiceLocator.productCatalogRepository().campaigns.firstOrNull {
        it.campaignId == when (spec) {
            is TicketTypeViewModel -> spec.campaignId ?: ""
            else -> ""
        }
    }?.let { if (NumberUtils.isDarkMode(context)) it.darkForegroundColor else it.foregroundColor } ?: ""

    return when {
        hex.isEmpty() -> context.getColor(AppResources.Colors.flavor_color)
        else -> ColorConverter().convert(hex)
    }
}

suspend fun loadCampaignBitmap(spec: ColorSpec?): Bitmap? {
    // Returns null early when no campaign matches or it has no imageId.
    val imageId = ServiceLocator.productCatalogRepository().campaigns.firstOrNull {
        it.campaignId == when (spec) {
            is TicketTypeViewModel -> spec.campaignId ?: ""
            else -> ""
        }
    }?.imageId?.toInt() ?: return null
    val icon = ServiceLocator.appImageRepository().getImage(imageId)
    // Null when the repository holds no image for that id.
    return icon?.let { AppImageConverter.toBitmap(it) }
}

fun hasCampaignFlag(spec: ColorSpec?): Boolean {
    val product = ServiceLocator.productCatalogRepository().campaigns.firstOrNull {
        it.campaignId == (when (spec) {
            is TicketTypeViewModel -> spec.campaignId ?: ""
            else -> ""
        })
    }
    // No match and an unset flag both count as false.
    return product?.campaignFlag ?: false
}
