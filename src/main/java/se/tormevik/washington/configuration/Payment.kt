/*
 * Abstract base holding a payment's fixed id and a changeable enabled flag; it is serializable.
 */
package se.tormevik.washington.configuration

import java.io.Serializable

abstract class Payment(var enabled: Boolean, val paymentId: String) : Serializable
