package se.tormevik.washington.numberregistration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The SMS auto-fill rule: the first four digits in a row of the SMS text are the code. */
class CodeExtractorTest {

    @Test
    fun readsTheFirstFourDigitsInARow() {
        assertEquals("4821", extractCode("Your code is 4821. It confirms your mobile number."))
        assertEquals("1234", extractCode("Code 123456"))
    }

    @Test
    fun noFourDigitsInARowGiveNoCode() {
        assertNull(extractCode("Call 12 34 56 78"))
    }
}
