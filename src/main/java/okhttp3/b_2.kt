package okhttp3

interface b_2 {
  fun a(body: h0_2?, response: Response): d0_2?

  companion object {
    @JvmField
    val b: b_2 = a_3()

    @JvmField
    val c: b_2 = c0.a_2()

    private class a_3 : b_2 {
      // Always returns null, whatever the body and response.
      override fun a(body: h0_2?, response: Response): d0_2? = null
    }
  }
}
