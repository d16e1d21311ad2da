package se.tormevik.washington.data.model

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import java.math.BigDecimal
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.purchase.PurchaseType2
import se.tormevik.washington.data.model.purchase.TicketDuration
import se.tormevik.washington.ticket.TicketMetadataProvider
import se.tormevik.washington.ticket.data.MtbDataModel
import se.tormevik.washington.ticket.mapTicketState
import se.tormevik.washington.ticket.mtb.MtbContainer
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.ValidityPeriod

/** Bundles in the wallet: a bundle as a wallet ticket, and its places on the ticket's map. */
object BoBMarkers {

    /**
     * The bundle as a wallet ticket. Its first item gives the ticket type, the activation window,
     * the activation and the period it is valid for after activation (ISO period, e.g. "PT90M"),
     * and the signed MTB its barcode is drawn from. A bundle is valid from its activation up to the
     * activation's expiry (or activation plus the period when no expiry is given).
     */
    @JvmStatic
    fun toViewModel(response: BoBBundleResponse2, provider: TicketMetadataProvider?): TicketViewModel {
        val bundle = response.bundle
        val item = bundle.bundleItems.firstOrNull()
        val activatedAt = DateFormatter.parseDateOrNull(item?.activationStatus?.activatedAt)
        val period = ValidityPeriod.parse(item?.activationStatus?.relativeValidity)
        val validTo = DateFormatter.parseDateOrNull(item?.activationStatus?.activationExpiresAt)
            ?: activatedAt?.let { period?.resolveEnd(it) }
        val activationFrom = DateFormatter.parseDateOrNull(item?.activationInterval?.from)
        val activationTo = DateFormatter.parseDateOrNull(item?.activationInterval?.toExcluding)
        val seconds = if (activatedAt != null && validTo != null) (validTo.time - activatedAt.time) / 1000 else null
        return TicketViewModel(
            id = bundle.bundleIdValue,
            names = bundle.title,
            ticketTypeString = item?.ticketType,
            // Bought again, the bundle is the offer of its item's product.
            offerId = item?.ticketType,
            descriptions = bundle.description,
            travelers = item?.travellersPerCategory?.map { TicketArticleCount(it.category.orEmpty(), it.category.orEmpty(), it.count) },
            price = bundle.totalFares.fold(BigDecimal.ZERO) { sum, fare -> sum + fare.amount },
            timeOfActivation = activatedAt,
            timeOfBlock = DateFormatter.parseDateOrNull(bundle.blocked),
            activationFrom = activationFrom,
            activationTo = activationTo,
            validFrom = activatedAt,
            validTo = validTo,
            duration = StopDisruption(
                purchaseType = PurchaseType2.RELATIVE,
                activationFrom = activationFrom,
                activationTo = activationTo,
                validity = period,
                timeSpan = seconds?.let { TicketDuration.TimeSpan(it) }
            ),
            mtb = item?.signedBundle?.let {
                MtbContainer(MtbDataModel(it.mtb, it.expiry, it.issuedAt, it.updateSchedule))
            },
            hasBeenViewed = response.viewed,
            travellerId = bundle.travellerId,
            ticketMetadata = provider?.mapTicketState(bundle.bundleIdValue, true),
            lastUpdated = DateFormatter.parseDateOrNull(bundle.lastUpdated),
            boBBundleResponse = response,
            created = DateFormatter.parseDateOrNull(bundle.created)
        )
    }

    /**
     * The bundle's places on the ticket's map. The bundle items carry no stop positions, so a
     * bundle has none and the ticket's own stop areas are drawn instead (null).
     */
    @JvmStatic
    fun markersFor(response: BoBBundleResponse2, googleMap: GoogleMap): List<Marker>? = null
}
