/*
 * Decodes a ticket container once at construction and later re-signs it for the device. The
 * constructor parses expiry, issue date and update schedule, then base64url-decodes the mtb string
 * and stores the CBOR map's "v" and "p" byte strings and the "dsp" text from the payload's first
 * element. buildSignedMtb checks both expiries against the TimeProvider clock.
 * buildDeviceSignature then wraps a header, the stored payload and a truncated HMAC into a new
 * CBOR container, and compress deflates it. Decode failures are logged and leave the affected
 * fields null.
 */
package se.tormevik.washington.ticket.mtb

import android.util.Base64

import com.upokecenter.cbor.CBORException
import com.upokecenter.cbor.CBORObject

import se.tormevik.utilities.Logger
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.data.BarcodeKey
import se.tormevik.washington.ticket.data.MtbDataModel

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.zip.Deflater

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class MtbContainer(mtbDataModel: MtbDataModel) {

    private val expiry: Date?
    private val updateSchedule: List<Int>
    private val issuedAt: Date?
    private var versionBytes: ByteArray? = null
    private var payloadBytes: ByteArray? = null
    private var dspValue: String? = null

    /**
     * An unparsable date becomes null and a missing schedule becomes empty. Without an mtb string
     * the byte fields and dspValue stay null.
     */
    init {
        expiry = DateFormatter.parseDateOrNull(mtbDataModel.expiry)
        updateSchedule = mtbDataModel.updateSchedule ?: emptyList()
        issuedAt = DateFormatter.parseDateOrNull(mtbDataModel.issuedAt)
        mtbDataModel.mtb?.also {
            parseContainer(decodeBase64(it))
        }
    }

    private fun decodeBase64(encoded: String): ByteArray? {
        var bytes: ByteArray? = null
        try {
            // An empty string is not decoded and gives null, as does invalid base64, which is also
            // logged.
            if (encoded.isNotEmpty()) {
                bytes = Base64.decode(encoded, Base64.URL_SAFE)
            }
        } catch (e: IllegalArgumentException) {
            Logger.exception(TAG, "Unable to decode base64 string", e)
        }
        return bytes
    }

    private fun parseContainer(bytes: ByteArray?) {
        try {
            with(CBORObject.DecodeFromBytes(bytes)) {
                // Fields are set in the order v, p, dsp, so a failure partway through keeps the
                // fields that were already stored.
                versionBytes = get("v").GetByteString()
                payloadBytes = get("p").GetByteString()
                // The first element of the payload array holds the issuer data with the "dsp" entry
                with(CBORObject.DecodeFromBytes(CBORObject.DecodeFromBytes(get("p").GetByteString()).get(0).GetByteString())) {
                    dspValue = get("dsp").AsString()
                }
            }
        } catch (e: NullPointerException) {
            Logger.exception(TAG, "Unable to decode mtb data", e)
        } catch (e: IllegalStateException) {
            Logger.exception(TAG, "Unable to decode mtb data", e)
        } catch (e: CBORException) {
            Logger.exception(TAG, "Unable to decode mtb data", e)
        }
    }

    fun compress(bytes: ByteArray?): ByteArray? {
        try {
            // Deflate output is produced in a single call into a 2048-byte buffer, and only the
            // size bytes it reports are copied out.
            val buffer = ByteArray(MAX_DEFLATED_SIZE)
            with(Deflater()) {
                setInput(bytes)
                finish()
                val size = deflate(buffer)
                // end releases the Deflater's native resources before the copy is returned.
                end()
                return ByteArray(size).also {
                    System.arraycopy(buffer, 0, it, 0, size)
                }
            }
        } catch (e: NullPointerException) {
            Logger.exception(TAG, "Unable to compress data", e)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.exception(TAG, "Unable to compress data", e)
        } catch (e: IllegalArgumentException) {
            Logger.exception(TAG, "Unable to compress data", e)
        }
        return null
    }

    fun buildSignedMtb(deviceKey: BarcodeKey?): ByteArray? {
        var signed: ByteArray? = null
        val date = TimeProvider.getInstance().date
        // This is false only when expiry is non-null and not before now, so a null expiry is
        // treated as expired.
        if (expiry?.before(date) == false) {
            if (deviceKey == null) {
                Logger.error(TAG, "Device key is missing")
            } else if (deviceKey.expiryTime * 1000L < date.time) {
                Logger.warning(TAG, "Device key has expired")
            } else {
                signed = buildDeviceSignature(date, deviceKey)
            }
        } else {
            Logger.info(TAG, "Issuer signed mtb has expired")
        }
        // A null from any check or from signing skips compression and returns null.
        return signed?.let {
            compress(it)
        }
    }

    fun getExpiry(): Date? {
        return expiry
    }

    fun getUpdateSchedule(): List<Int> {
        return updateSchedule
    }

    fun getIssuedAt(): Date? {
        return issuedAt
    }

    fun buildDeviceSignature(now: Date, deviceKeyDataModel: BarcodeKey): ByteArray? {
        val deviceSignatureStream = CBORObject.NewArray()
        // The header holds the algorithm label, device id, key id, a compact timestamp of now, and
        // the dsp value read from the issuer data.
        val header = mutableMapOf<CBORObject, CBORObject>()
        with(header) {
            put(CBORObject.FromObject("alg"), CBORObject.FromObject("HS256-128"))
            put(CBORObject.FromObject("did"), CBORObject.FromObject(deviceKeyDataModel.deviceId))
            put(CBORObject.FromObject("kid"), CBORObject.FromObject(deviceKeyDataModel.keyId))
            put(CBORObject.FromObject("t"), CBORObject.FromObject(DateFormatter.formatCompactDateTime(now)))
            put(CBORObject.FromObject("app"), CBORObject.FromObject(dspValue))
        }
        val headerStream = ByteArrayOutputStream()
        try {
            CBORObject.Write(header, headerStream)
        } catch (e: IOException) {
            Logger.exception(TAG, "Unable to create device signature header", e)
            return null
        }
        // The header is added as an encoded byte string rather than a nested map, and the stored
        // issuer payload bytes follow it unchanged.
        deviceSignatureStream.Add(headerStream.toByteArray())
        payloadBytes.also { payloadBytes ->
            deviceSignatureStream.Add(payloadBytes)
        }
        // The signature covers the header and the issuer payload added so far
        deviceSignatureStream.EncodeToBytes()?.also { message ->
            computeHmac(message, decodeBase64(deviceKeyDataModel.key))?.also { signature ->
                deviceSignatureStream.Add(signature)
            } ?: return null
        }
        // The MAC was computed over a two-element array, so a verifier has to re-encode header and
        // payload without the third element. p now carries the three-element array, and v is
        // copied from the parsed container.
        val container = mutableMapOf<CBORObject, CBORObject>()
        with(container) {
            put(CBORObject.FromObject("v"), CBORObject.FromObject(versionBytes))
            put(CBORObject.FromObject("p"), CBORObject.FromObject(deviceSignatureStream.EncodeToBytes()))
        }
        val containerStream = ByteArrayOutputStream()
        try {
            CBORObject.Write(container, containerStream)
        } catch (e: IOException) {
            Logger.exception(TAG, "Unable to create mtb container", e)
            return null
        }
        // Returns the uncompressed CBOR map; buildSignedMtb deflates it afterwards.
        return containerStream.toByteArray()
    }

    companion object {
        private val TAG = MtbContainer::class.java.simpleName
        private const val defaultFlags = 0
        private const val MAX_DEFLATED_SIZE = 2048

        // HMAC-SHA256 truncated to the first 16 bytes
        private fun computeHmac(data: ByteArray?, key: ByteArray?): ByteArray? {
            // A null or empty key makes SecretKeySpec throw IllegalArgumentException. That failure
            // and the other two caught ones are logged and return null, which makes
            // buildDeviceSignature return null too.
            try {
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(key, "HmacSHA256"))
                return mac.doFinal(data).copyOf(16)
            } catch (e: NoSuchAlgorithmException) {
                Logger.exception(TAG, "Unable to generate signature", e)
            } catch (e: IllegalArgumentException) {
                Logger.exception(TAG, "Unable to generate signature", e)
            } catch (e: InvalidKeyException) {
                Logger.exception(TAG, "Unable to generate signature", e)
            }
            return null
        }
    }
}
