package se.tormevik.washington.activity.base

/** An activity that can ask its list screens to show their empty state whatever they loaded. */
interface LoadingActivity {
    fun shouldShowEmpty(): Boolean
}
