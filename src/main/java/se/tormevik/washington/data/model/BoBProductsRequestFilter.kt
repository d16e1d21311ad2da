/*
 * Products request filter with required participant data and an optional list of travellers per
 * category.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBProductsRequestFilter(
    val participantData: List<ParticipantData>,
    val travellersPerCategory: List<TravellersPerCategory>?
) : BaseModel(), Serializable
