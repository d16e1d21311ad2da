/*
 * Pairs two nullable strings, msisdn and email, so either may be absent.
 */
package se.tormevik.washington.data.model

data class PayExSessionRequestDataModel (
        val msisdn : String?,
        val email : String?
) {}
