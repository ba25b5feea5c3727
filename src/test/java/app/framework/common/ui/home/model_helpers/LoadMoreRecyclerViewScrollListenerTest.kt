/*
 * Drives LoadMoreRecyclerViewScrollListener by calling onScrolled directly, against a layout
 * manager whose last visible position and item count the test sets. It counts the calls to
 * fetchMoreData. The checks show that a fetch needs three things: a downward scroll near the end,
 * no load already running, and more data still expected.
 */
package app.framework.common.ui.home.model_helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadMoreRecyclerViewScrollListenerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The item count is fixed when the manager is built, and the test moves the last visible
     * position. onScrolled therefore sees chosen values without any real layout.
     */
    private class Manager(private val count: Int) : LinearLayoutManager(RuntimeEnvironment.getApplication()) {
        var last = 0
        override fun findLastVisibleItemPosition() = last
        override fun getItemCount() = count
    }

    @Test
    fun fetchesNearTheEndOnlyWhenIdleAndMoreDataExists() {
        val manager = Manager(20)
        var fetches = 0
        val listener = object : LoadMoreRecyclerViewScrollListener(manager) {
            // Each fetch marks a load as running, so the second downward scroll at position 16 is
            // refused and the count stays at one.
            override fun fetchMoreData() {
                fetches++
                setIsLoadMore(true)
            }
        }
        val list = RecyclerView(context)

        manager.last = 10
        listener.onScrolled(list, 0, 30)
        assertEquals(0, fetches)

        // At 16 of 20 items a fetch is allowed, but an upward scroll (dy -30) still triggers none.
        manager.last = 16
        listener.onScrolled(list, 0, -30)
        assertEquals(0, fetches)
        listener.onScrolled(list, 0, 30)
        listener.onScrolled(list, 0, 30)
        assertEquals(1, fetches)

        // Loading is cleared here, so only the missing more-data flag holds the count at one.
        listener.setIsLoadMore(false)
        listener.setHasMoreData(false)
        listener.onScrolled(list, 0, 30)
        assertEquals(1, fetches)
    }
}
