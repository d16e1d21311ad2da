/*
 * Three walking speeds, each with a parameter string and a stored integer; getWalkSpeed maps 0, 1
 * or 2 back, else null.
 */
package se.tormevik.washington.search

enum class WalkSpeed(val paramValue : String, val storedUIValue : Int) {
    SLOW("SLOW", 0),
    NORMAL("NORMAL", 1),
    FAST("FAST", 2);

    companion object {

        val default: WalkSpeed
            get() = NORMAL

        @JvmStatic
        fun getWalkSpeed(value: Int): WalkSpeed? {
            return WalkSpeed.entries.find { value == it.storedUIValue }
        }
    }
}
