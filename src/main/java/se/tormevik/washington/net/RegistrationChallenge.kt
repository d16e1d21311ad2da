package se.tormevik.washington.net

import android.util.Base64
import se.tormevik.utilities.net.QueryParamsBuilder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Challenge-response signing of registrations: the backend hands out a challenge, the app answers
 * with an HMAC-SHA256 of it under its registration key.
 */
object RegistrationChallenge {

    @JvmStatic
    fun createParams(challengeId: String, identity: String): LinkedHashMap<String, String> =
        QueryParamsBuilder().add("challengeId", challengeId).add("identity", identity).build()

    @JvmStatic
    fun addResponse(params: QueryParamsBuilder, challengeId: String, challenge: String, key: String) {
        params.add("challengeId", challengeId).add("response", sign(challenge, key))
    }

    @JvmStatic
    fun sign(value: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return Base64.encodeToString(mac.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP or Base64.URL_SAFE)
    }
}
