package se.tormevik.washington.search

/**
 * What the journey planner should favour. paramValue goes to the API, storedUIValue is the stored
 * choice and the row index on the filter settings screen.
 */
enum class SearchPriority(val paramValue: String, val storedUIValue: Int) {
    SHORTEST_TIME("SHORTEST_TIME", 0),
    FEWER_CHANGES("FEWER_CHANGES", 1);

    companion object {

        val default: SearchPriority
            get() = SHORTEST_TIME

        @JvmStatic
        fun fromValue(value: Int): SearchPriority? = entries.find { value == it.storedUIValue }
    }
}

/** The filter settings screen's name for [SearchPriority]. */
typealias TravelPriority = SearchPriority
