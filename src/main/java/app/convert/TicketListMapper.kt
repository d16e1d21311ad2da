/*
 * Converts a deviation subscription list response into ticket section view models. convert maps
 * each section through toTicketSection, which maps its items through toTicketItems. A
 * ParseException from date parsing anywhere in that chain is rethrown as IllegalArgumentException.
 * Each item model gets its colors from one shared ColorConverter and an icon looked up by ticket
 * type code.
 */
package app.convert

import java.text.ParseException
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.TicketSectionModel

class TicketListMapper : Converter<DeviationSubscriptionListResponse, List<TicketSectionModel>> {

    private val colorConverter = ColorConverter()

    /**
     * Null text fields become empty strings before parsing or display. The full name is first and
     * last name joined by a space and trimmed, so a missing last name gives just the first name.
     * The second color is converted only when colorTextOrNull is non-null.
     */
    private fun toTicketItems(items: List<DeviationSubscriptionListResponse.TicketSection.TicketItem>): List<TicketSectionModel.TicketItemModel> =
        items.map { ticketItem ->
            TicketSectionModel.TicketItemModel(
                name = ticketItem.name.orEmpty(),
                description = ticketItem.description.orEmpty(),
                validFromDate = DateFormatter.parseDateOptionalZone(ticketItem.validFromText.orEmpty()),
                validToDate = DateFormatter.parseDateOptionalZone(ticketItem.validToText.orEmpty()),
                fullName = "${ticketItem.firstName.orEmpty()} ${ticketItem.lastName.orEmpty()}".trim(),
                nameColor = colorConverter.convert(ticketItem.colorText),
                name2Color = ticketItem.colorTextOrNull?.let(colorConverter::convert),
                icon = ServiceLocator.ticketIconProvider().iconFor(TicketType.fromCode(ticketItem.ticketTypeCode)),
                quantity = ticketItem.quantity,
                priceInCents = ticketItem.priceInCents,
                priceText = ticketItem.priceText.toString(),
                vatText = ticketItem.vatText.toString(),
                ticketType = ticketItem.ticketTypeCode ?: "",
                note = ticketItem.note,
                validFromText = ticketItem.validFromText,
                validToText = ticketItem.validToText,
            )
        }

    /**
     * Every section built here is flagged as a ticket section, and a null item list gives a
     * section with no items.
     */
    private fun toTicketSection(ticketSection: DeviationSubscriptionListResponse.TicketSection): TicketSectionModel =
        TicketSectionModel(
            title = ticketSection.title,
            description = ticketSection.subtitle,
            items = toTicketItems(ticketSection.items ?: emptyList()),
            isTicketSection = true
        )

    override fun convert(dataModel: DeviationSubscriptionListResponse): List<TicketSectionModel> {
        return try {
            // A null section list yields an empty result rather than an error.
            dataModel.sections?.map(::toTicketSection).orEmpty()
        } catch (e: ParseException) {
            throw IllegalArgumentException(e)
        }
    }
}
