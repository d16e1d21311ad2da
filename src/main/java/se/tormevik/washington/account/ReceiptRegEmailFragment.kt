package se.tormevik.washington.account

/**
 * The receipt e-mail registration as the receipt e-mail screen, the purchase history and the
 * wallet reach it (receiptRegEmail, with the purchases whose receipts wait for the address).
 */
class ReceiptRegEmailFragment : RegistrationFragment()
