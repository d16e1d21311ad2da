package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable

/**
 * The county (area) a ticket is bought for: its id and name, the zone its offers cover, that zone's
 * type (its transport mode), the key of its name in the offers' zone names and its city zones.
 */
class County @JvmOverloads constructor(
    val id: String,
    val name: String?,
    private val zone: String?,
    private val zoneType: String? = null,
    private val areaKey: String? = null,
    private val cityZones: List<String>? = null
) : Serializable {
    fun getZoneId(): String? = zone
    fun getZoneType(): String? = zoneType
    fun getAreaKey(): String = areaKey ?: id
    fun getCityZones(): List<String>? = cityZones
}
