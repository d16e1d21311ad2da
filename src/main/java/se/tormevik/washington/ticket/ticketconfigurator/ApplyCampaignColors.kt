package se.tormevik.washington.ticket.ticketconfigurator

import android.graphics.Bitmap

import app.databinding.TicketConfiguratorBinding

internal fun TicketConfiguratorBinding.applyCampaignColors(colorSpec: ColorSpec, bitmap: Bitmap) {
    with(header) {
        backgroundView.setBackgroundColor(colorSpec.backgroundColor(root.context))
        imageView.setImageBitmap(bitmap)
        // A null tint leaves any existing color filter on the image untouched.
        colorSpec.iconTint(root.context)?.let { imageView.setColorFilter(it) }
    }
}
