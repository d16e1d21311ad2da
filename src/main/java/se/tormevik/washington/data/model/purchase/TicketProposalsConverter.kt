package se.tormevik.washington.data.model.purchase

import app.convert.Converter
import se.tormevik.utilities.isNotNullOrEmpty
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.view.model.OrderSummary
import se.tormevik.washington.view.model.TicketOffersViewModel
import se.tormevik.washington.view.model.TicketProposalViewModel

/**
 * Converts TicketProposalResponse to a more convenient format (TicketProposalViewModel) grouped in an [OrderSummary].
 */
class TicketProposalsConverter : Converter<TicketProposalResponse, OrderSummary> {
    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: TicketProposalResponse): OrderSummary {
        val orderSummary = OrderSummary()

        // A null proposalGroups list yields an empty OrderSummary rather than an error.
        dataModel.proposalGroups?.forEach { proposalGroup ->
            val ticketProposals =
                proposalGroup.ticketProposals
                    .map { ticketProposal ->

                        // Construct the circle
                        val centerPoint =
                            ticketProposal.circle?.center?.latitude?.let { latitude ->
                                ticketProposal.circle.center?.longitude?.let { longitude ->
                                    Coordinate(latitude, longitude)
                                }
                            }

                        // center is null unless both latitude and longitude are present. isTrip is
                        // false when the circle or its flag is null. A missing pattern or missing
                        // area ids become empty lists.
                        TicketProposalViewModel(
                            groupId = proposalGroup.groupId,
                            productId = ticketProposal.priceDetails.productId,
                            priceModelId = ticketProposal.priceDetails.priceModelId,
                            leftColor = ticketProposal.priceDetails.ticketPattern?.left ?: emptyList(),
                            rightColor = ticketProposal.priceDetails.ticketPattern?.right ?: emptyList(),
                            center = centerPoint,
                            radius = ticketProposal.circle?.radius,
                            travelAreaIds = ticketProposal.travelAreaIds ?: emptyList(),
                            productRef = ticketProposal.properties?.productRef,
                            isTrip = ticketProposal.circle?.isTrip == true,
                            bulkDimension = ticketProposal.priceDetails.bulkDimension
                        )
                    }

            // Only non-empty proposal lists are passed on
            ticketProposals.takeIf {
                // map keeps the size of ticketProposals, so only groups with no proposals are
                // dropped.
                it.isNotNullOrEmpty()
            }?.let { proposals ->

                proposals.consume()

                // Pass proposal group id (from, via/to) and proposals to the order summary, falling back to an empty id
                orderSummary.addTicketProposals(proposalGroup.groupId ?: "", proposals)
            }
        }

        // Groups are passed to addTicketProposals in the order proposalGroups lists them.
        return orderSummary
    }

    companion object {
        /**
         * Consume a list of ticket proposals (currently does nothing)
         */
        private fun List<TicketProposalViewModel>.consume() {
        }

        /**
         * Convert the ticket types of a TicketOffersViewModel to a format which is easier to work with
         * (TicketProposalViewModel), grouped in an [OrderSummary].
         *
         * @param ticketOffersViewModel TicketOffersViewModel whose ticket types are converted
         * @param areaId Travel area id used for every proposal
         * @return OrderSummary holding the converted proposals
         */
        fun convertTicketTypes(
            ticketOffersViewModel: TicketOffersViewModel, areaId: String
        ): OrderSummary {
            // There is no pattern, circle or product ref here, so those fields are empty, null or
            // false. Every proposal gets only areaId as its travel area.
            val orderSummary = OrderSummary()

            // Each ticket type is added as its own one-item list, so types sharing a groupId call
            // addTicketProposals more than once. A missing productId becomes an empty
            // CaseInsensitiveId.
            ticketOffersViewModel.ticketTypes.forEach { ticketType ->
                val ticketProposalViewModel =
                    TicketProposalViewModel(
                        groupId = ticketType.groupId,
                        productId = ticketType.offer.productId ?: CaseInsensitiveId(""),
                        priceModelId = ticketType.offer.priceModel.id,
                        leftColor = emptyList(),
                        rightColor = emptyList(),
                        center = null,
                        radius = null,
                        travelAreaIds = listOf(areaId),
                        productRef = null,
                        isTrip = false,
                        bulkDimension = ticketType.offer.priceModel.bulkDimension
                    )

                orderSummary.addTicketProposals(
                    ticketType.groupId,
                    listOf(ticketProposalViewModel)
                )
            }
            return orderSummary
        }
    }
}
