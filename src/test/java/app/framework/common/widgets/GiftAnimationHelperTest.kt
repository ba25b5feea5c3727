/*
 * Shows a drawable through GiftAnimationHelper.showResource inside a hidden frame. The frame must
 * become visible at once and be hidden again once the main looper has run three seconds of
 * scheduled work.
 */
package app.framework.common.widgets

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.novelwolf.app.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GiftAnimationHelperTest {

    private class Owner : LifecycleOwner {
        /**
         * Created RESUMED, so the helper is handed an owner that is already active.
         */
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun theFrameShowsForTheAnimationThenHides() {
        val context = RuntimeEnvironment.getApplication()
        // The frame starts GONE, so the VISIBLE check shows that the helper revealed it.
        val frame = FrameLayout(context).apply { visibility = View.GONE }
        val image = ImageView(context)
        frame.addView(image)
        GiftAnimationHelper.showResource(frame, image, R.drawable.place_holder, Owner())
        assertEquals(View.VISIBLE, frame.visibility)
        // Advancing the main looper by three seconds runs the delayed work that hides the frame.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.GONE, frame.visibility)
    }
}
