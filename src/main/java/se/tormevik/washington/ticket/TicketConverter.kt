package se.tormevik.washington.ticket

import app.convert.ColorConverter
import java.math.BigDecimal
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.data.model.purchase.PurchaseType2
import se.tormevik.washington.ticket.mtb.MtbContainer
import se.tormevik.washington.ticket.storage.TicketStorage
import se.tormevik.washington.view.AddonItem
import se.tormevik.washington.view.model.CircleZone
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.TicketViewModel

/**
 * A purchased ticket as the backend sends it and the wallet stores it (PurchaseDataModel) made
 * into the ticket the wallet shows (TicketViewModel): its names, travellers, price, activation and
 * validity windows, add-ons, travel circle, loan state (from the metadata provider), viewed state
 * and the signed MTB its barcode is drawn from. A ticket without an MTB ticket id can't be shown
 * (IllegalArgumentException).
 */
open class TicketConverter @JvmOverloads constructor(
    @Suppress("unused") private val colorConverter: ColorConverter = ColorConverter(),
    private val metadataProvider: TicketMetadataProvider? = null
) {

    open fun convert(data: PurchaseDataModel): TicketViewModel {
        val mtb = requireNotNull(data.mtb) { "Ticket without mtb" }
        val id = requireNotNull(mtb.ticketId) { "Ticket without id" }
        val details = mtb.ticketDetails
        val activationFrom = date(mtb.activationInterval?.from)
        val activationTo = date(mtb.activationInterval?.to)
        val timeSpan = details?.duration?.timeSpan
        return TicketViewModel(
            id = id,
            names = details?.name,
            ticketTypeTexts = details?.nameParts?.ticketTypeText,
            zoneTypeTexts = details?.nameParts?.zoneTypeText,
            ticketTypeString = details?.ticketType,
            descriptions = details?.travelDescription,
            offerId = mtb.offerId,
            travelers = details?.travellers,
            price = details?.amount?.amountInclVat,
            timeOfActivation = date(mtb.activated),
            timeOfBlock = date(mtb.blocked),
            activationFrom = activationFrom,
            activationTo = activationTo,
            validFrom = date(mtb.travelValidityInterval?.from),
            validTo = date(mtb.travelValidityInterval?.endDate()),
            duration = StopDisruption(
                purchaseType = timeSpan?.let { PurchaseType2.RELATIVE },
                activationFrom = activationFrom,
                activationTo = activationTo,
                label = details?.oldDuration,
                timeSpan = timeSpan
            ),
            addons = details?.addons?.map { addon ->
                AddonItem(
                    addon.name, addon.addonType ?: AddonType.ADDON_TYPE_OTHER, null,
                    date(addon.validInterval?.from), date(addon.validInterval?.to), addon.count
                )
            },
            circleZone = details?.travelArea?.circle?.let { circle ->
                circle.center?.let { center ->
                    CircleZone(
                        center.latitude, center.longitude,
                        (circle.diameterKm ?: BigDecimal.ZERO).toDouble() * METERS_PER_KM / 2
                    )
                }
            },
            mtb = data.signedMtb?.let { MtbContainer(it) },
            hasBeenViewed = TicketStorage.isViewed(id),
            travellerId = mtb.travellerId,
            ticketMetadata = metadataProvider?.mapTicketState(id, false),
            dataModel = data,
            lastUpdated = date(mtb.lastUpdated),
            created = date(mtb.created)
        )
    }

    private fun date(text: String?) = DateFormatter.parseDateOrNull(text)

    companion object {
        private const val METERS_PER_KM = 1000.0
    }
}

/** The name the ticket store gives the converter. */
typealias TicketViewModelConverter = TicketConverter

/** The name the Swish worker gives the converter. */
typealias TicketModelConverter = TicketConverter
