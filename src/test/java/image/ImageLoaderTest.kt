/*
 * Checks that ImageLoader.load sets its last resource argument as the request's placeholder and
 * the one before it as the error image.
 */
package image

import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    @Test
    fun aCoverRequestShowsThePlaceholderWhileLoadingAndTheErrorImageOnFailure() {
        val context = RuntimeEnvironment.getApplication()
        // The URL is only set on the request; the test reads the request's settings and waits for
        // no load.
        val request = ImageLoader.load(ImageLoader.with(context), "http://localhost:18080/cover.png", R.drawable.bg_book_cover_border, R.drawable.place_holder)
        assertEquals(R.drawable.place_holder, request.placeholderId)
        assertEquals(R.drawable.bg_book_cover_border, request.errorId)
    }
}
