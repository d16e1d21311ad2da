package se.tormevik.washington.ticket.ticketconfigurator

import android.graphics.Bitmap

import app.databinding.TicketConfiguratorBinding

internal fun TicketConfiguratorBinding.applyCampaignColors(colorSpec: ColorSpec, bitmap: Bitmap) {
    with(header) {
        backgroundView.setBackgroundColor(colorSpec.backgroundColor(root.context))
        imageView.setImageBitmap(bitmap)
        // A null tint clears any earlier color filter on the image.
        colorSpec.iconTint(root.context)?.let { imageView.setColorFilter(it) } ?: imageView.clearColorFilter()
    }
}
