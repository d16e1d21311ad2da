package se.tormevik.washington.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.R

/**
 * Stands in for a screen whose fragment class isn't written yet: shows the destination's label and
 * what it was opened with (the deep-link route and the other arguments).
 */
class PlaceholderFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_placeholder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val label = findNavController().currentDestination?.label ?: ""
        view.requireViewById<TextView>(R.id.placeholderTitle).text = getString(R.string.placeholder_screen_title, label)
        val args = arguments
        val shown = args?.keySet()?.filter { args.get(it) != null }?.joinToString(", ") { "$it=${args.get(it)}" }.orEmpty()
        view.requireViewById<TextView>(R.id.placeholderArguments).text =
            if (shown.isEmpty()) "" else getString(R.string.placeholder_screen_route, shown)
    }
}
