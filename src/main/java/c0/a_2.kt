package c0

import okhttp3.Authenticator
import okhttp3.Response
import okhttp3.b_2
import okhttp3.d0_2
import okhttp3.h0_2

/** b_2's authenticator that answers challenges through java.net.Authenticator (OkHttp's own). */
class a_2 : b_2 {
    override fun a(body: h0_2?, response: Response): d0_2? =
        Authenticator.JAVA_NET_AUTHENTICATOR.authenticate(body, response)
}
