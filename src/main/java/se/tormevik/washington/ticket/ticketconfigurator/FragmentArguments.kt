/*
 * Returns the fragment's arguments bundle, failing fast with an IllegalStateException that names
 * the fragment when no arguments were set.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArguments(private val fragment: Fragment) : Function0<Bundle> {

    override operator fun invoke(): Bundle {
        val arguments = fragment.getArguments()
        return arguments ?: throw java.lang.IllegalStateException("Fragment $fragment has null arguments")
    }
}
