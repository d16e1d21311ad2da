package se.tormevik.washington.fragment

/**
 * A screen known by its navigation destination id, that handles the back press itself.
 */
abstract class AnalyticsFragment : BaseFragment() {
    abstract val fragmentId: Int

    override fun handlesBackPress(): Boolean = true
}
