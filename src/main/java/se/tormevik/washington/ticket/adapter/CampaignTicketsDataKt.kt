/*
 * Extension functions that resolve what a CampaignTicketsData shows. The color functions choose
 * the dark or light string from NumberUtils.isNightMode and convert it with ColorConverter. The
 * image function decodes the encoded string into a bitmap.
 */
package se.tormevik.washington.ticket.adapter

import android.content.Context
import android.graphics.Bitmap
import app.convert.ColorConverter
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

fun CampaignTicketsData.hasImageId(): Boolean {
    return imageId != null
}

fun CampaignTicketsData.lacksImageId(): Boolean {
    return imageId == null
}

fun CampaignTicketsData.getCampaignBackgroundColor(context: Context): Int {

    val resolvedString = if(NumberUtils.isNightMode(context = context)) {
        imageBgColorDark
    } else {
        imageBgColorLight
    }

    // A null or empty string falls back to the ticketDefaultCampaignBg resource. For example, in
    // night mode with imageBgColorDark set to "", the default is used even if a light color
    // exists.
    return resolvedString?.takeIf { it.isNotEmpty() }
        ?.let { ColorConverter().convert(it) }
        ?: context.getColor(R.color.ticketDefaultCampaignBg)
}

fun CampaignTicketsData.getCampaignImageBitmap(): Bitmap? {
    // Yields null when imageString is null.
    return imageString?.let { NumberUtils.decodeBitmap(it) }
}

// The icon color comes from the catalog entry with the same offer id
fun CampaignTicketsData.getCampaignIconColor(context: Context): Int? {
    // Returns null when no catalog entry has this offerId, or when the chosen mode's color is
    // null.
    return ServiceLocator.productCatalog().entries.firstOrNull { it.offerId == offerId }?.let { item ->
        val resolvedString = if(NumberUtils.isNightMode(context = context)) {
            item.darkIconColor
        } else {
            item.lightIconColor
        }


        return resolvedString?.let { ColorConverter().convert(it) }
    }
}
