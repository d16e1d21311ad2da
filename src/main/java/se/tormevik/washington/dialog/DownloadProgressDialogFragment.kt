package se.tormevik.washington.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.DownloadProgressBinding

/**
 * A progress indicator while something is fetched (destination downloadProgressDialogFragment,
 * action_global_downloadProgressDialogFragment); it closes when the user goes back.
 */
class DownloadProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DownloadProgressBinding.inflate(inflater, container, false).root
}
