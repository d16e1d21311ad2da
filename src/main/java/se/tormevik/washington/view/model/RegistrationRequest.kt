package se.tormevik.washington.view.model

/** The body of a mobile-number registration (POST v1/Registration): the number to register. */
data class RegistrationRequest(val mobileNumber: String)
