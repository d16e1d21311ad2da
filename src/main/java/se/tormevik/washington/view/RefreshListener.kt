package se.tormevik.washington.view

/** Called when the user asks a loading view to load again. */
fun interface RefreshListener {
    fun onRefresh()
}
