/*
 * Checks Errors.errorMessage: code -1 gives the app's network hint, code -2 its common hint, and a
 * server code such as 4012 keeps the message passed in.
 */
package util

import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorsTest {

    @Test
    fun localCodesGetTheAppsWordsOthersTheServers() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.error_hint_text_network), Errors.errorMessage(context, "timeout", -1))
        assertEquals(context.getString(R.string.error_hint_text_common), Errors.errorMessage(context, "oops", -2))
        assertEquals("Coupon expired", Errors.errorMessage(context, "Coupon expired", 4012))
    }
}
