package se.tormevik.washington.configuration

/**
 * A card payment that runs in a provider screen: it observes the provider's view model, starts or
 * cancels the payment session and handles the card token.
 */
interface PaymentCardOption {
    fun requestToken()

    fun observeViewModel()

    fun getCardPaymentType(): PaymentConfig

    fun cancelPayment()

    fun startPayment()

    fun removeCard()

    /**
     * Runs the option: follow the provider's status, then start the payment session.
     */
    fun execute() {
        observeViewModel()
        startPayment()
    }
}
