package se.tormevik.washington.view

/**
 * A row that can retry the load behind it. Callers implement either name; [retry] is what the
 * loading views call.
 */
interface ListItem {
    fun onRetry() {}

    fun retry() {
        onRetry()
    }
}
