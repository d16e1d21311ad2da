package se.tormevik.washington.ticket.mtb

import com.google.zxing.aztec.encoder.AztecCode
import com.google.zxing.aztec.encoder.Encoder

/**
 * Encodes bytes as an Aztec code with ZXing. Layers 0 lets the encoder pick the smallest size that
 * holds the data; a fixed count that is too small throws IllegalArgumentException.
 */
object AztecEncoder {

    @JvmStatic
    fun encode(data: ByteArray?, minEccPercent: Int, layers: Int, fullRange: Boolean): AztecCode {
        requireNotNull(data) { "No data to encode" }
        // A compact code (negative layer count) is only asked for when the full range is not allowed.
        val requested = if (!fullRange && layers > 0) -layers else layers
        return Encoder.encode(data, minEccPercent, requested)
    }
}
