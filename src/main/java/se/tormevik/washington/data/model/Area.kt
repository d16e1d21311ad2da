package se.tormevik.washington.data.model

/**
 * A ticket's travel area as the backend cuts it (v1/Areas): its id, its polygon rings (each ring a
 * list of [longitude, latitude] positions) and when it expires (epoch milliseconds). A request
 * sends only id and geometry; [refresh] notes when the answer arrived, and an area that arrived
 * already expired, or without polygons, is stale and not cached.
 */
data class Area(
    val id: String,
    val geometry: List<List<List<Double>>>? = null,
    val expiry: Long? = null
) {
    @Transient
    private var refreshedAt: Long = 0L

    fun getCoordinates(): List<List<List<Double>>>? = geometry

    fun refresh(now: Long) {
        refreshedAt = now
    }

    fun isStale(): Boolean {
        val expires = expiry ?: 0L
        return geometry.isNullOrEmpty() || (expires > 0L && expires <= refreshedAt)
    }
}
