package se.tormevik.washington.configuration

import java.util.UUID

/**
 * Keeps the payment types that take part in card payments and the id of the current payment
 * session, which every purchase request of that session carries.
 */
class PaymentService {
    private val registeredTypes = mutableListOf<PaymentConfig>()

    /**
     * A new id for each session; [newSession] starts the next one.
     */
    var sessionId: String = UUID.randomUUID().toString()
        private set

    fun register(paymentConfig: PaymentConfig) {
        if (paymentConfig !in registeredTypes) {
            registeredTypes += paymentConfig
        }
    }

    fun registeredTypes(): List<PaymentConfig> = registeredTypes.toList()

    fun newSession(): String {
        sessionId = UUID.randomUUID().toString()
        return sessionId
    }
}
