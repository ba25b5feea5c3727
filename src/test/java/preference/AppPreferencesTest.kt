/*
 * Checks that needReaderGuide answers true on its first call and false on the next, so the call
 * itself records that the guide was shown.
 */
package preference

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    @Test
    fun theReaderGuideIsNeededOnlyOnce() {
        assertTrue(AppPreferences.needReaderGuide())
        assertFalse(AppPreferences.needReaderGuide())
    }
}
