package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Runs [onConfirmed] with the result bundle each time the confirm dialog opened with
 * [requestKey] is answered with its positive button, while [owner] is started.
 */
fun listenForDialogResult(requestKey: String, owner: Fragment, onConfirmed: (Bundle) -> Unit) {
    owner.requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, owner) { _, result ->
        if (result.getBoolean(requestKey, false)) onConfirmed(result)
    }
}
