/*
 * Checks the string extensions behind the email screens, with examples on each side of their
 * limits.
 */
package app.framework.common.ui.settings.email

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The address and password checks that gate sending a code and setting a password. */
@RunWith(RobolectricTestRunner::class)
class EmailRulesTest {

    @Test
    fun onlyWholeAddressesGetACode() {
        assertTrue("reader@mail.example".isValidEmail())
        assertFalse("reader@".isValidEmail())
        assertFalse("reader mail.example".isValidEmail())
    }

    @Test
    fun passwordsNeedSixToTwentyCharactersWithoutSpaces() {
        // Seven characters pass and five fail; twenty-one fail, so the upper limit lies below 21.
        assertTrue("secret1".isValidPass())
        assertFalse("short".isValidPass())
        assertFalse("has space".isValidPass())
        assertFalse("x".repeat(21).isValidPass())
    }

    @Test
    fun theLinkedAddressIsShownMaskedAndComparedTrimmed() {
        // Masking keeps the first two characters, the last one before the @, and the whole domain;
        // normalizing trims and lowercases.
        assertEquals("re***r@mail.example", "reader@mail.example".maskedEmail())
        assertEquals("reader@mail.example", " Reader@Mail.example ".normalizedEmail())
    }
}
