/*
 * Drives DefaultStateHelper over a StatusLayout with one content child, bound to a hand-made
 * lifecycle owner. Showing the error must hide the content, and the layout's retry must run the
 * callback given to setErrorState. Once the owner is destroyed, that callback must stop running.
 */
package app.framework.common.widgets

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultStateHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    private class Owner : LifecycleOwner {
        // createUnsafe skips the main-thread check, so the test can move the state directly.
        val registry = LifecycleRegistry.createUnsafe(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun oneStateAtATimeAndRetryUntilTheLifecycleEnds() {
        val layout = StatusLayout(context)
        val content = TextView(context)
        layout.addView(content)
        // The owner is RESUMED when bound, so retry runs the callback until ON_DESTROY arrives.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        var retries = 0
        val helper = DefaultStateHelper(layout).bindLifecycle(owner)
        helper.setErrorState("Failed") { retries++ }

        helper.showError()
        assertEquals(View.GONE, content.visibility)
        assertFalse(helper.isContentState())
        // retry is called on the layout itself, not on the helper, so this checks the callback was
        // passed through to the layout.
        layout.retry()
        assertEquals(1, retries)

        helper.showContent()
        assertEquals(View.VISIBLE, content.visibility)
        assertTrue(helper.isContentState())

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        layout.retry()
        // Still 1: after ON_DESTROY the retry callback no longer runs.
        assertEquals(1, retries)
    }
}
