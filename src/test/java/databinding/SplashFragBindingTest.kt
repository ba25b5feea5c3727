/*
 * Checks the generated view binding of the splash layout. inflate wires each binding field to the
 * view with the matching id. bind on a root that lacks a required view throws
 * NullPointerException, and the message names that view's full resource.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashFragBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bindsTheViewsOfItsLayout() {
        // A null parent and attach set to false inflate the layout detached.
        val binding = SplashFragBinding.inflate(LayoutInflater.from(context), null, false)
        assertEquals(com.novelwolf.app.R.id.count_tv, binding.countTv.id)
        assertEquals(com.novelwolf.app.R.id.splash_countdown, binding.splashCountdown.id)
    }

    @Test
    fun aMissingViewIsNamedInTheError() {
        val root = FrameLayout(context).apply {
            addView(TextView(context).apply { id = com.novelwolf.app.R.id.count_tv })
        }
        // The root holds only count_tv, so binding fails on splash_active, which the message names
        // with its package and type.
        val error = assertThrows(NullPointerException::class.java) { SplashFragBinding.bind(root) }
        assertEquals("Missing required view with ID: com.novelwolf.app:id/splash_active", error.message)
    }
}
