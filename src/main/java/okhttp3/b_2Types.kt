package okhttp3

/** The route an authentication challenge came over (b_2's first parameter): OkHttp's Route. */
typealias h0_2 = Route

/** The request b_2 answers a challenge with: OkHttp's Request. */
typealias d0_2 = Request
