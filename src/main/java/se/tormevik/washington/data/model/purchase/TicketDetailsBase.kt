package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import se.tormevik.utilities.orZero
import se.tormevik.washington.data.model.TicketArticleCount
import java.io.Serializable
import java.math.BigDecimal
import kotlin.jvm.JvmField
import java.util.HashMap

abstract class TicketDetailsBase : Serializable {


    /**
     * @param name is the ticket name map
     * @param nameParts is the nameParts model with the ticket type and zone type texts
     * @param travelDescription is the travel description map for the ticket
     * @param duration is the duration model of the ticket
     * @param oldDuration is the old string duration format, serialized as "duration"
     * @param travelArea is the traveling area model of the ticket
     * @param travellers is the list of TicketArticleCount for the ticket
     * @param amount is the ticket price model containing the amount including vat and the amount excluding vat for that ticket
     * @param ticketType is the ticket type code
     *
     */

    @JvmField
    var name: Map<String, String> = emptyMap()
    @JvmField
    var nameParts: NameParts? = null
    @JvmField
    var travelDescription: Map<String, String> = emptyMap()
    /**
     * Gson fills the structured duration from the JSON key "duration2", not from "duration".
     */
    @SerializedName("duration2")
    @JvmField
    var duration: TicketDuration? = null
    /**
     * The "duration" key holds the older string form, so renaming this key would stop old
     * durations from being read.
     */
    @SerializedName("duration")
    @JvmField
    var oldDuration: String? = null
    @JvmField
    var travelArea: TravelArea? = null
    @JvmField
    var travellers: List<TicketArticleCount> = emptyList()
    @JvmField
    var amount: TicketPrice? = null
    @JvmField
    var ticketType: String? = null

    /**
     * This contains the zone text type and ticket text type.
     */
    class NameParts : Serializable {
        /**
         * Gson reads these two maps from the short JSON keys "pn" and "on", not from the field
         * names.
         */
        @SerializedName("pn")
        @JvmField
        var zoneTypeText: HashMap<String, String>? = null
        @SerializedName("on")
        @JvmField
        var ticketTypeText: HashMap<String, String>? = null

        /**
         * Map equality compares contents, so NameParts from separate responses with the same texts
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as NameParts

            if (ticketTypeText != other.ticketTypeText) return false
            if (zoneTypeText != other.zoneTypeText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = ticketTypeText?.hashCode().orZero()
            result = 31 * result + zoneTypeText?.hashCode().orZero()
            return result
        }
    }

    /**
     * Circular travel area with a center point and a diameter in kilometres
     */
    class TicketCircle : Serializable {
        @JvmField
        var center: GeoPoint? = null
        @JvmField
        var diameterKm: BigDecimal? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TicketCircle

            if (center != other.center) return false
            // Diameters that differ only in scale, such as 2.5 and 2.50, count as unequal.
            if (diameterKm != other.diameterKm) return false

            return true
        }

        override fun hashCode(): Int {
            var result = center?.hashCode().orZero()
            result = 31 * result + diameterKm?.hashCode().orZero()
            return result
        }
    }

    /**
     * @property amountInclVat price incl vat
     * @property amountExclVat price excl vat
     */
    class TicketPrice : Serializable {
        @JvmField
        var amountInclVat: BigDecimal? = null
        @JvmField
        var amountExclVat: BigDecimal? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TicketPrice

            // BigDecimal equality includes scale, so 10.0 and 10.00 make two prices unequal even
            // though the amounts match.
            if (amountInclVat != other.amountInclVat) return false
            if (amountExclVat != other.amountExclVat) return false

            return true
        }

        override fun hashCode(): Int {
            var result = amountInclVat?.hashCode().orZero()
            result = 31 * result + amountExclVat?.hashCode().orZero()
            return result
        }
    }

    // Base model for an add on ticket
    abstract class TicketAddonBase : Serializable {
        @JvmField
        var zones: List<TravelZone> = emptyList()
        @JvmField
        var count: Int = 0
        @JvmField
        var name: Map<String, String> = emptyMap()
        @JvmField
        var validInterval: ValidityInterval? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Subclasses of different types are never equal. Only these four fields are compared,
            // so a subclass that adds fields must override equals and hashCode to include them.
            if (javaClass != other?.javaClass) return false

            other as TicketAddonBase

            if (zones != other.zones) return false
            if (count != other.count) return false
            if (name != other.name) return false
            if (validInterval != other.validInterval) return false

            return true
        }

        override fun hashCode(): Int {
            var result = zones.hashCode()
            result = 31 * result + count
            result = 31 * result + name.hashCode()
            result = 31 * result + validInterval?.hashCode().orZero()
            return result
        }
    }



    //Travel Area of a ticket
    data class TravelArea(val circle: TicketCircle? = null, val zones: List<TravelZone> = emptyList(), val zone: TravelZone? = null):Serializable

    /*
    * Equality also compares the runtime class, so instances of different
    * subclasses are never equal even when their fields match.
    * */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TicketDetailsBase

        // This must cover the same fields as hashCode, or two equal tickets could hash differently
        // in sets and maps.
        if (name != other.name) return false
        if (nameParts != other.nameParts) return false
        if (travelDescription != other.travelDescription) return false
        if (duration != other.duration) return false
        if (oldDuration != other.oldDuration) return false
        if (travelArea != other.travelArea) return false
        if (travellers != other.travellers) return false
        if (amount != other.amount) return false
        if (ticketType != other.ticketType) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, and a null field adds 0. For
     * example, hashes 2 then 5 give 31*2+5 = 67.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + nameParts?.hashCode().orZero()
        result = 31 * result + travelDescription.hashCode()
        result = 31 * result + duration?.hashCode().orZero()
        result = 31 * result + oldDuration?.hashCode().orZero()
        result = 31 * result + travelArea?.hashCode().orZero()
        result = 31 * result + travellers.hashCode()
        result = 31 * result + amount?.hashCode().orZero()
        result = 31 * result + ticketType?.hashCode().orZero()
        return result
    }
}
