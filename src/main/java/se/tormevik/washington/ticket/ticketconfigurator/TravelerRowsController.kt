/*
 * Builds and refreshes one counter row per traveler type in a container, each showing the type's
 * age range and current count. Count changes go to the given listener. showAddedTravelers must run
 * first to create the rows. updatePriceCalculation then hands a price calculation to each child
 * row that is a TicketArticleRowView.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.widget.LinearLayout
import java.math.BigDecimal
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.TravelerType

class TravelerRowsController(
    private val context: Context,
    private val travelerContainer: LinearLayout,
    private val articleCountListener: (ArticleCountEvent) -> Unit
) {
    fun showAddedTravelers(addedTravelers: Map<TravelerType, Int>) {
        // Clearing first makes each call replace the rows, so repeated calls don't stack
        // duplicates. The new rows follow the map's iteration order.
        travelerContainer.removeAllViews()

        addedTravelers.forEach { (traveler, count) ->
            val description = when {
                // Picks the age text by which bounds exist. Both bounds give a range, only one
                // gives the from- or to-form, and neither gives no description.
                traveler.minAge != null && traveler.maxAge != null -> context.getString(R.string.ticket_configurator_chooser_age_description, traveler.minAge, traveler.maxAge)
                traveler.minAge != null -> context.getString(R.string.ticket_configurator_chooser_age_description_from, traveler.minAge)
                traveler.maxAge != null -> context.getString(R.string.ticket_configurator_chooser_age_description_to, traveler.maxAge)
                else -> null
            }
            val row = TicketArticleRowView(context)
            row.bind(
                traveler.name,
                traveler,
                null,
                R.string.content_description_ticket_configurator_article_row_feedback_add_traveler,
                R.string.content_description_ticket_configurator_article_row_feedback_remove_traveler,
                description,
                traveler.id,
                NumberUtils.orZero(count),
                traveler.minCount,
                traveler.maxCount,
                articleCountListener,
                false,
                BigDecimal.ONE,
                null
            )
            travelerContainer.addView(row)
        }
    }

    /**
     * This only reaches rows already in the container. Called before showAddedTravelers it updates
     * nothing, and after a new showAddedTravelers the rebuilt rows need a fresh call. Children of
     * other view types are skipped by the safe cast.
     */
    fun updatePriceCalculation(priceCalculation: PriceCalculation) {
        (0 until travelerContainer.childCount).forEach { index ->
            (travelerContainer.getChildAt(index) as? TicketArticleRowView)?.setPriceCalculation(
                priceCalculation
            )
        }
    }
}
