package se.tormevik.washington.view

object AngleUtils {
    /**
     * The rotation to animate to from [from] so that the turn towards [to] is at most 180 degrees:
     * 350 to 10 gives 370, 10 to 350 gives -10.
     */
    @JvmStatic
    fun shortestAngleDifference(from: Float, to: Float): Float {
        var diff = (to - from) % 360f
        if (diff > 180f) diff -= 360f
        if (diff < -180f) diff += 360f
        return from + diff
    }
}
