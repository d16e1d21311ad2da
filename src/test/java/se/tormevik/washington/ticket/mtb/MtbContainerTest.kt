/*
 * Tests MtbContainer.buildSignedMtb with a fixed clock, a 32-byte device key and an issuer MTB
 * built from CBOR. The signing test inflates the result, decodes the header, the payload and the
 * tag, and recomputes HMAC-SHA256 over the header and payload. The expiry test shows that a device
 * key or an MTB that has already expired makes the method return null.
 */
package se.tormevik.washington.ticket.mtb

import android.util.Base64
import com.upokecenter.cbor.CBORObject
import java.util.Date
import java.util.zip.Inflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.data.BarcodeKey
import se.tormevik.washington.ticket.data.MtbDataModel

/**
 * The barcode: the issuer MTB is re-signed with the device key (HS256 cut to 16 bytes over
 * header and payload), and an expired device key or MTB gives no barcode.
 */
@RunWith(RobolectricTestRunner::class)
class MtbContainerTest {

    /**
     * A fixed instant to which the clock is pinned and from which both expiries are computed.
     */
    private val now = Date(1_700_000_000_000L)
    private val keyBytes = ByteArray(32) { it.toByte() }
    private val issuerPayload = CBORObject.NewArray().apply {
        // The issuer payload is a CBOR array whose first element is an encoded map holding "dsp";
        // the signed header's "app" must carry that value.
        Add(CBORObject.NewMap().Add("dsp", "app-1").EncodeToBytes())
    }.EncodeToBytes()

    private fun container(expiry: Date) = MtbContainer(
        MtbDataModel(
            mtb = Base64.encodeToString(
                CBORObject.NewMap().Add("v", byteArrayOf(1)).Add("p", issuerPayload).EncodeToBytes(),
                Base64.URL_SAFE or Base64.NO_WRAP
            ),
            expiry = DateFormatter.formatIsoDateTime(expiry),
            issuedAt = DateFormatter.formatIsoDateTime(now),
        )
    )

    /**
     * expiryTime is in seconds, unlike Date milliseconds, so callers pass now.time / 1000 plus or
     * minus an offset.
     */
    private fun key(expirySeconds: Long) = BarcodeKey(
        deviceId = "device-1",
        keyId = "key-1",
        key = Base64.encodeToString(keyBytes, Base64.URL_SAFE or Base64.NO_WRAP),
        expiryTime = expirySeconds,
    )

    @After
    fun tearDown() = TimeProvider.getInstance().setFixedTime(null)

    @Test
    fun signsThePayloadWithTheDeviceKey() {
        TimeProvider.getInstance().setFixedTime(now)
        val signed = container(Date(now.time + 3_600_000L)).buildSignedMtb(key(now.time / 1000 + 3600))
        assertNotNull(signed)

        // The signed MTB is deflate-compressed; inflate returns the byte count, and copyOf trims
        // the 4096-byte buffer to it.
        val inflater = Inflater().apply { setInput(signed) }
        val out = ByteArray(4096)
        val container = CBORObject.DecodeFromBytes(out.copyOf(inflater.inflate(out)))
        val parts = CBORObject.DecodeFromBytes(container["p"].GetByteString())
        val header = CBORObject.DecodeFromBytes(parts[0].GetByteString())
        assertEquals("key-1", header["kid"].AsString())
        assertEquals("app-1", header["app"].AsString())
        assertArrayEquals(issuerPayload, parts[1].GetByteString())

        // Rebuilds the signed message as a CBOR array of the header and payload byte strings, and
        // compares only the first 16 bytes of the HMAC.
        val message = CBORObject.NewArray().Add(parts[0]).Add(parts[1]).EncodeToBytes()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(keyBytes, "HmacSHA256")) }
        assertArrayEquals(mac.doFinal(message).copyOf(16), parts[2].GetByteString())
    }

    @Test
    fun expiredDeviceKeyOrMtbGivesNoBarcode() {
        TimeProvider.getInstance().setFixedTime(now)
        // A key that expired one second before now gives null; so does an MTB that expired one
        // second ago, even with a key valid for an hour.
        assertNull(container(Date(now.time + 3_600_000L)).buildSignedMtb(key(now.time / 1000 - 1)))
        assertNull(container(Date(now.time - 1_000L)).buildSignedMtb(key(now.time / 1000 + 3600)))
    }
}
