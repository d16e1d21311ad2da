package se.tormevik.washington.numberregistration

/** Hears when the registered number (the active purchase record) changes. */
fun interface RegistrationListener {
    fun onChanged()
}
