package se.tormevik.washington.push.handlers

import com.google.gson.JsonParser

/**
 * Base of the push handlers: the message data is a JSON object given as text, read field by field
 * with [getField].
 */
abstract class PushHandler : PushMessageHandler {

    /**
     * The field [key] of the JSON object [data] as text; null when the data is null, is no JSON
     * object, or has no such field.
     */
    fun getField(data: String?, key: String): String? {
        if (data.isNullOrEmpty()) return null
        return try {
            val json = JsonParser.parseString(data)
            if (!json.isJsonObject) return null
            val field = json.asJsonObject.get(key) ?: return null
            when {
                field.isJsonNull -> null
                field.isJsonPrimitive -> field.asString
                else -> field.toString()
            }
        } catch (e: RuntimeException) {
            null
        }
    }
}
