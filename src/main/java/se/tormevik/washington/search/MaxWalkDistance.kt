package se.tormevik.washington.search

/**
 * The longest walk, in metres, that a journey may contain. uiPosition is the row index on the filter
 * settings screen.
 */
enum class MaxWalkDistance(val value: Int, val uiPosition: Int) {
    SHORT(500, 0),
    DEFAULT(1000, 1),
    LONG(2000, 2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MaxWalkDistance? = entries.find { it.value == value }
    }
}
