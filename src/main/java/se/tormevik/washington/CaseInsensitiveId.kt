package se.tormevik.washington

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.Serializable
import java.util.Locale

/**
 * An id from the backend that compares (and hashes) without regard to case, so "Long" and "long"
 * are the same id. In JSON it is a plain string.
 */
@JsonAdapter(CaseInsensitiveId.Adapter::class)
class CaseInsensitiveId(val value: String) : Serializable {

    override fun equals(other: Any?): Boolean =
        other is CaseInsensitiveId && other.value.equals(value, ignoreCase = true)

    override fun hashCode(): Int = value.lowercase(Locale.ROOT).hashCode()

    override fun toString(): String = value

    class Adapter : TypeAdapter<CaseInsensitiveId>() {
        override fun write(out: JsonWriter, id: CaseInsensitiveId?) {
            if (id == null) out.nullValue() else out.value(id.value)
        }

        override fun read(reader: JsonReader): CaseInsensitiveId? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return CaseInsensitiveId(reader.nextString())
        }
    }
}
