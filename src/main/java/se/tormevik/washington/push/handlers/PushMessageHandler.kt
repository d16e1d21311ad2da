package se.tormevik.washington.push.handlers

import android.content.Context

/**
 * Handles the push messages of one action (the message's "action" field); [PushHandlerRegistry]
 * holds one per action name.
 */
interface PushMessageHandler {
    fun getActionName(): String

    fun handle(context: Context, action: String, data: String?)
}
