package payload

/**
 * The "extra_payment_logs" extra: whether the payment flow's logs are to be sent ("true"/"false").
 */
class PaymentLogsPayload : Payload<String, Boolean> {
    override fun read(value: String?): Boolean? = value?.trim()?.lowercase()?.toBooleanStrictOrNull()
}
