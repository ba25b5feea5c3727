/*
 * Tests that a Notifier puts one view into its container when shown, and takes it out again in two
 * cases: when the auto-hide time has passed on the main looper, or when its dismiss listener
 * fires. Each test builds a new pair through shown.
 */
package app.framework.common.widgets.swipedismiss

import android.widget.FrameLayout
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotifierTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The container, message and auto-hide all have to be set before show, so that the shown view
     * has a place to go and its timer starts from this call.
     */
    private fun shown(autoHide: Int): Pair<FrameLayout, Notifier> {
        val container = FrameLayout(context)
        val notifier = Notifier(context)
        notifier.container = container
        notifier.notification().setMessage("Two new chapters")
        notifier.notification().setAutoHide(autoHide)
        notifier.show()
        return container to notifier
    }

    @Test
    fun showsItsMessageUntilItsTimeRunsOut() {
        val (container, notifier) = shown(4000)
        assertEquals(1, container.childCount)
        assertEquals("Two new chapters", notifier.getView().binding.message.text.toString())
        // 3900 ms of a 4000 ms auto-hide leaves the view in place, and the next 200 ms takes the
        // time past 4000, so the view is gone.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS)
        assertEquals(1, container.childCount)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(0, container.childCount)
    }

    @Test
    fun itsListenerDismissesIt() {
        val (container, notifier) = shown(0)
        notifier.listener().onDismiss()
        assertEquals(0, container.childCount)
    }
}
