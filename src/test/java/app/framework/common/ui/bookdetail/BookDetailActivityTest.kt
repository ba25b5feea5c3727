/*
 * Checks the two ways of opening the book detail screen from a bare host activity. The direct
 * start call targets the detail activity by class and carries the book id, source page and
 * recommend id as extras. The navigator instead sends an implicit navigation action limited to the
 * app's own package, with the values in a deep-link path and query.
 */
package app.framework.common.ui.bookdetail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the bare Activity to resumed, and its shadow records each intent it starts.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun startPutsTheBookAndItsSourceInTheExtras() {
        BookDetailActivity.start(host, "12", source = "home", recommendInfo = 7)
        // nextStartedActivity returns the intent the call above launched and removes it from the
        // shadow's queue.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("12", intent.getStringExtra("book_id"))
        assertEquals("home", intent.getStringExtra("source_page"))
        // The recommend id travels as an int extra, so the default 0 would show if it were
        // missing.
        assertEquals(7, intent.getIntExtra("recommend_id", 0))
    }

    @Test
    fun navigatorOpensTheDetailDeepLink() {
        BookDetailActivity.BookDetailNavigator.open(host, "12", "exclusive", 3)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("elritix.intent.action.NAVIGATION", intent.action)
        assertEquals(app.packageName, intent.`package`)
        // The book id goes in the URI path and the source and recommend id go in the query, not in
        // extras.
        val uri: Uri = intent.data!!
        assertEquals("/novel/detail/12", uri.path)
        assertEquals("exclusive", uri.getQueryParameter("source_page"))
        // Query parameters are strings, so the int 3 comes back as "3".
        assertEquals("3", uri.getQueryParameter("recommend_id"))
        assertEquals(true, intent.hasCategory(Intent.CATEGORY_DEFAULT))
    }
}
