package se.tormevik.washington.view.model

/** A confirmed mobile-number registration: the number and the id of the confirmed user data. */
data class ReceiptList(val normalizedNumber: String?, val confirmedUserDataId: String?)
