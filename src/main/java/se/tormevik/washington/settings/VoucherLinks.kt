package se.tormevik.washington.settings

import android.net.Uri

/** Voucher (kiosk) links: https://kod.transit.example/<code> or …?code=<code>. */
object VoucherLinks {

    /** The voucher code the link carries, or null when it has none. */
    @JvmStatic
    fun parseVoucherCode(uri: Uri): String? =
        (uri.getQueryParameter("code") ?: uri.lastPathSegment)?.trim()?.takeIf { it.isNotEmpty() }
}
