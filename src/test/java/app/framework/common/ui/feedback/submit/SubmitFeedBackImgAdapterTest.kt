/*
 * Adds content URIs one at a time to a SubmitFeedBackImgAdapter and checks its data list. After
 * three, the list holds the three ImageItems in the order added and then the addItem cell, five
 * entries fewer than none. After the fourth, the list holds four ImageItems and nothing else.
 */
package app.framework.common.ui.feedback.submit

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Images go before the add cell; the add cell leaves once 4 images are in. */
@RunWith(RobolectricTestRunner::class)
class SubmitFeedBackImgAdapterTest {

    @Test
    fun theAddCellStaysLastUntilTheFourthImage() {
        val adapter = SubmitFeedBackImgAdapter()
        repeat(3) { adapter.addImage(Uri.parse("content://media/$it")) }
        assertEquals(4, adapter.data.size)
        // === checks that the last entry is the adapter's own addItem object, not merely an equal
        // one.
        assertTrue(adapter.data.last() === adapter.addItem)
        assertEquals(Uri.parse("content://media/0"), (adapter.data[0] as SubmitFeedBackImgAdapter.ImageItem).uri)

        adapter.addImage(Uri.parse("content://media/3"))
        assertEquals(4, adapter.data.size)
        assertTrue(adapter.data.all { it is SubmitFeedBackImgAdapter.ImageItem })
    }
}
