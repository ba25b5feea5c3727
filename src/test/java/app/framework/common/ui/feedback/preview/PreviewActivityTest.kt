/*
 * Drives PreviewActivity through Robolectric with three image URLs and start index 2. A plain host
 * activity calls PreviewActivity.start, and the intent it fired is used to build the preview, so
 * the screen gets exactly the extras start put in. The test checks that the pager holds one page
 * per URL, that it opens on index 2 and that the photo view has its page's size. It then scrolls
 * to page 0, recreates the activity and checks that page 0 is still the one shown.
 */
package app.framework.common.ui.feedback.preview

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {

    @Test
    fun opensTheTappedImageAmongAllOfTheFeedbacksImages() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val urls = arrayOf("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png")
        PreviewActivity.start(host, urls, 2)
        val controller = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Idling the main looper lets the pager's posted layout and its scroll to the start index
        // run before any position is read.
        ShadowLooper.idleMainLooper()
        // A lambda, so that each read goes through controller.get() and reaches the activity that
        // recreate put in place.
        val shown = { (controller.get().pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }

        assertEquals(3, controller.get().pager.adapter!!.itemCount)
        assertEquals(2, shown())
        // The picture fills its page.
        val page = controller.get().pager.layoutManager!!.findViewByPosition(2)!!
        val photo = page.findViewById<android.view.View>(com.novelwolf.app.R.id.photo_view)
        assertEquals(page.width to page.height, photo.width to photo.height)
        // Paged back to the first image, the phone turned: the first image stays.
        controller.get().pager.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(0, shown())
    }
}
