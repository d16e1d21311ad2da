package se.tormevik.washington.inbox

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import se.tormevik.washington.notification.MyJourneyNotificationHandler

/**
 * Base of the inbox's tabs: hears the push messages of its tag while it is on screen
 * ([onNotificationReceived]), and the device going on- or offline ([onConnectivityChanged]); knows
 * the journey the inbox was opened for from a notification ([getJourneyId]); shows confirm dialogs
 * ([dialogHost]).
 */
abstract class BaseInboxFragment : Fragment() {

    abstract fun getFragmentTag(): String

    open fun onNotificationReceived(tag: String) {}

    open fun onConnectivityChanged(isOnline: Boolean) {}

    val dialogHost: DialogHost by lazy { DialogHost(this) }

    private val notificationListener: (String) -> Unit = { tag -> if (isResumed) onNotificationReceived(tag) }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** The journey (a tracked journey's id) a notification opened the inbox for; null otherwise. */
    fun getJourneyId(): String? = (parentFragment as? InboxFragment)?.pendingJourneyId

    /** The journey the inbox was opened for has been shown (or reported missing): the tab returns to its plain state. */
    fun updateEmptyState() {
        (parentFragment as? InboxFragment)?.pendingJourneyId = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyJourneyNotificationHandler.addListener(notificationListener)
    }

    override fun onStart() {
        super.onStart()
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post { if (isAdded) onConnectivityChanged(true) }
            }

            override fun onLost(network: Network) {
                mainHandler.post { if (isAdded) onConnectivityChanged(false) }
            }
        }
        try {
            manager.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        } catch (e: RuntimeException) {
            networkCallback = null
        }
    }

    override fun onStop() {
        networkCallback?.let {
            val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                manager.unregisterNetworkCallback(it)
            } catch (e: RuntimeException) {
                // not registered
            }
        }
        networkCallback = null
        super.onStop()
    }

    override fun onDestroyView() {
        MyJourneyNotificationHandler.removeListener(notificationListener)
        super.onDestroyView()
    }
}
