/*
 * Shows a progress dialog whose title, message and cancelability come from
 * PurchaseProgressDialogArgs. The dialog shell is an AppCompatDialog made in onCreateDialog. Its
 * content is the view-bound layout returned from onCreateView, which DialogFragment places inside
 * that shell. The binding lives only between onCreateView and onDestroyView.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import databinding.PurchaseProgressBinding
import se.tormevik.washington.R

class PurchaseProgressDialogFragment : DialogFragment() {
    private var binding : PurchaseProgressBinding? = null

    /**
     * Throws if read while binding is null, that is, outside the view lifecycle.
     */
    private val b: PurchaseProgressBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        // Forced by argument
        val cancelable: Boolean = arguments?.let { 
            PurchaseProgressDialogArgs.fromBundle(it).cancelable
        } ?: true

        // Without arguments, the dialog can be dismissed by a touch outside it.
        return AppCompatDialog(requireContext(), R.style.AppTheme_ProgressDialog).apply {
            setCanceledOnTouchOutside(cancelable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = PurchaseProgressBinding.inflate(inflater, container, false)
        
        arguments?.let { 
            val args = PurchaseProgressDialogArgs.fromBundle(it)

            b.run { 
                titleView.text = args.title
                messageView.text = args.message
                // An empty label clears any text on the progress view.
                progressView.setLabel("")

                // Forced by argument
                isCancelable = args.cancelable

                args.dismissAction
            }
        }

        return b.root
    }

    override fun onDestroyView() {
        // Clearing the binding before super drops the reference to views that are being destroyed.
        binding = null

        super.onDestroyView()
    }
}
