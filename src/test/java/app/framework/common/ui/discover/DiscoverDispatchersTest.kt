/*
 * Calls the click dispatchers' onClick directly on a plain View: ClickDispatcher and
 * ClickDispatchListener with a DiscoverFragment, EpoxyClickHandler with a SearchFilterLayout. Each
 * case is picked by an int code, and the test checks the screen started or the filter state that
 * results.
 */
package app.framework.common.ui.discover

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.result.SearchFilterLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pending until the click-dispatcher cycle builds: the store tab's and the filter panel's cases. */
@RunWith(RobolectricTestRunner::class)
class DiscoverDispatchersTest {

    @Test
    fun theStoreTabsSearchAndTopBooksCasesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoverFragment()
        // commitNow attaches the fragment at once, so it has an activity to start screens from.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = View(activity)
        ClickDispatcher(fragment, ClickDispatcher.ACTION_DISCOVER_SEARCH).onClick(view)
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Case 3 of ClickDispatchListener opens a URI whose path is "/ranking".
        ClickDispatchListener(fragment, 3).onClick(view)
        assertEquals("/ranking", shadowOf(activity).nextStartedActivity.data?.path)
    }

    @Test
    fun theFilterPanelsDoneCaseAppliesTheStagedChoices() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layout = SearchFilterLayout(activity)
        var changed: Boolean? = null
        // The callback stores the changed flag and checks that the status pair's first value is 2.
        layout.onFilterChanged = { c, _, status, _ -> changed = c; assertEquals(2, status?.first) }
        layout.pendingSecond = 2 to "Ongoing"
        // Case 19 is the done action: the pending choice moves to appliedSecond, pendingSecond
        // becomes null and onFilterChanged gets true.
        EpoxyClickHandler(layout, 19).onClick(View(activity))
        assertEquals(true, changed)
        assertEquals(2 to "Ongoing", layout.appliedSecond)
        assertNull(layout.pendingSecond)
    }
}
