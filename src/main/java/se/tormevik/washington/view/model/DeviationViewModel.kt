package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date
import se.tormevik.washington.inbox.TagSource

/**
 * One deviation as the information screen shows it, with its follow (subscription) state. Also
 * the argument of the deviation history screen.
 */
data class Deviation(
    val id: String,
    val header: String,
    val description: String,
    val startDate: Date?,
    val iconRes: Int,
    val interval: String,
    val color: Int,
    val iconColor: Int?,
    val priority: Int,
    val containsLinks: Boolean,
    @get:JvmName("tagValue") val tag: String,
    val subscribed: Boolean = false,
    val subscribing: Boolean = false,
    val unsubscribing: Boolean = false,
    val note: String? = null
) : Serializable, TagSource {
    override fun getTag(): String = tag
}

/** The name DeviationConverter2 builds [Deviation] under. */
typealias DeviationViewModel = Deviation

/**
 * The converted deviation response: the deviations in time and the trip prognoses, sorted by
 * their first route version.
 */
data class DeviationList(
    val deviations: List<Deviation>,
    val trips: List<RoutePrognosisViewModel> = emptyList()
) {
    fun deviations(): List<Deviation> = deviations
}

/** The name DeviationConverter2 builds [DeviationList] under. */
typealias DeviationListViewModel = DeviationList
