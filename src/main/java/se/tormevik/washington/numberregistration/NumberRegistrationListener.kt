package se.tormevik.washington.numberregistration

/**
 * Marks a part that depends on the registered mobile number (card payments are one).
 */
interface NumberRegistrationListener
