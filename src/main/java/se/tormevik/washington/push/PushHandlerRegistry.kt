/*
 * Keeps one map from action name to PushMessageHandler in a companion object, so every caller
 * shares the same registrations.
 */
package se.tormevik.washington.push

import se.tormevik.washington.push.handlers.PushMessageHandler

class PushHandlerRegistry {
    companion object {
        private val handlers = mutableMapOf<String, PushMessageHandler>();

        @JvmStatic
        fun getHandler(action: String?): PushMessageHandler? {
            // Returns null for a null or unregistered action.
            return handlers[action];
        }

        @JvmStatic
        fun registerHandler(pushMessageHandler: PushMessageHandler) {
            // Registering a second handler with the same action name replaces the first one.
            handlers[pushMessageHandler.getActionName()] = pushMessageHandler;
        }

        @JvmStatic
        fun unregisterHandler(action: String) {
            handlers.remove(action);
        }
    }
}
