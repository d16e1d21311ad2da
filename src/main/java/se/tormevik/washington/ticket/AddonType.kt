package se.tormevik.washington.ticket

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.R

/**
 * The kind of a ticket add-on as the backend names it; the wallet groups add-ons by it.
 */
enum class AddonType(@StringRes val nameResId: Int) {
    @SerializedName("CityZone")
    ADDON_TYPE_CITY_ZONE(R.string.addon_type_city_zone),

    @SerializedName("Other")
    ADDON_TYPE_OTHER(R.string.addon_type_other)
}
