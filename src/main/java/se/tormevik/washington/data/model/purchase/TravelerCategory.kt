package se.tormevik.washington.data.model.purchase

import androidx.annotation.StringRes
import se.tormevik.washington.R

/** The kind of traveller a ticket's traveller type is, with what that traveller must be able to show. */
enum class TravelerCategory(@StringRes val info: Int) {
    CHILD(R.string.traveler_category_child_info),
    YOUTH(R.string.traveler_category_youth_info),
    STUDENT(R.string.traveler_category_student_info),
    SENIOR(R.string.traveler_category_senior_info),
    ADULT(R.string.traveler_category_adult_info);

    companion object {
        /** The category whose name the traveller type's name holds (case ignored), else ADULT. */
        @JvmStatic
        fun fromName(name: String?): TravelerCategory =
            entries.firstOrNull { name?.contains(it.name, ignoreCase = true) == true } ?: ADULT
    }
}
