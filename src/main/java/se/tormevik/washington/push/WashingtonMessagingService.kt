package se.tormevik.washington.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.FeatureRegistry

/**
 * The app's Firebase Messaging receiver: each message names its handler in its "action" field and
 * carries the handler's payload, a JSON object, in its "data" field (or, without one, as its other
 * fields); [dispatch] hands it to the handler that [PushHandlerRegistry] holds for the action.
 */
class WashingtonMessagingService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        registerHandlers()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        dispatch(this, message.data)
    }

    override fun onNewToken(token: String) {
        PushTokens.register(token)
    }

    companion object {
        private val TAG = WashingtonMessagingService::class.java.simpleName
        private const val KEY_ACTION = "action"
        private const val KEY_DATA = "data"

        @Volatile
        private var registered = false

        /** Registers the app's push handlers (FeatureRegistry) once. */
        @JvmStatic
        fun registerHandlers() {
            if (registered) return
            synchronized(this) {
                if (!registered) {
                    FeatureRegistry.getPushHandlers().forEach { PushHandlerRegistry.registerHandler(it) }
                    registered = true
                }
            }
        }

        /** Hands one message (its data fields) to the handler of its action; returns whether one took it. */
        @JvmStatic
        fun dispatch(context: Context, fields: Map<String, String>): Boolean {
            registerHandlers()
            val action = fields[KEY_ACTION]
            val handler = PushHandlerRegistry.getHandler(action)
            if (action == null || handler == null) {
                Logger.warn(TAG, "No handler for push action $action")
                return false
            }
            val data = fields[KEY_DATA] ?: Gson().toJson(fields - KEY_ACTION)
            handler.handle(context, action, data)
            return true
        }
    }
}
