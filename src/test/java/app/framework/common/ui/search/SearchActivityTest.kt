/*
 * Drives SearchActivity and its SearchHintFragment against the StandInServer rule: opening by
 * link, searching, a failed search, the recommended books and hot words, the clear control,
 * history deletion and the threads of blocking calls. Searches start through activity.submit and
 * results are read from shown texts through shownIn. The hint fragment's state is read straight
 * from its mHotKeywords, mHistoryKeywords, adapter data and binding. Tests that set RxJava plugins
 * reset them in finally, since those hooks are global.
 */
package app.framework.common.ui.search

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.os.bundleOf
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.opened
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.show
import app.framework.common.ui.shownIn
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aKeywordFromTheSearchLinkShowsTheMatchingBooksOfTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // An implicit intent with an action and a data URI, limited to this app's package.
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/search")).setPackage(app.packageName)
        // queryIntentActivities matches the intent through the manifest; single() demands that
        // exactly one activity takes it.
        assertEquals(SearchActivity::class.java.name, app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, link).setup()
        controller.get().submit("Lantern")
        val shown = shownIn(controller.get()) { "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
        // "Orbit of Small Things" is another book the server has, as the tag test shows, but it
        // does not match "Lantern".
        assertFalse("Orbit of Small Things" in shown)

        // Made anew (the phone turned), the screen still shows what was found.
        controller.recreate()
        // After recreate the results must come back without a new submit.
        assertTrue("The Lantern Keeper" in shownIn(controller.get()) { "The Lantern Keeper" in it })
    }

    @Test
    fun aSearchWithTheServerDownSaysItFailedAndLeavesNoUnhandledError() = assertNoUnhandledError {
        serverDown()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.submit("Lantern")
        // The body runs inside assertNoUnhandledError, and the failure must show as "Search
        // failed" text.
        assertTrue("Search failed" in shownIn(activity) { "Search failed" in it })
    }

    @Test
    fun aRecommendedBookOpensItsDetailAndAHotWordIsSearched() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hint = activity.supportFragmentManager.fragments.filterIsInstance<SearchHintFragment>().single()
        // Both the hot words and the recommended books must arrive before the hint can be clicked.
        await { hint.mHotKeywords.isNotEmpty() && hint.mAdapter.data.isNotEmpty() }
        // The ranked books come without a title of their own (v1/search.hot_books is a plain list).
        assertEquals("Most read", hint.binding.searchRecommendTitle.text.toString())
        // measure(0, 0) passes UNSPECIFIED specs; with a layout at 1000 by 2000 the list has rows,
        // so getChildAt(0) returns one.
        val rows = hint.binding.searchRecommend.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // opened returns the intent that the click started.
        val detail = opened(activity) { rows.getChildAt(0).performClick() }
        assertEquals(BookDetailActivity::class.java.name, detail.component?.className)
        // The extra holds the book id as a string, so the adapter's id is converted before
        // comparing.
        assertEquals(hint.mAdapter.data[0].id.toString(), detail.getStringExtra("book_id"))
        val word = hint.mHotKeywords[0]
        hint.binding.searchHot.getChildAt(0).performClick()
        // waitFor's result is the assertion here, with the word as its message.
        assertTrue(word, waitFor { activity.viewModel.currentKeyword == word })
    }

    @Test
    fun theClearControlEmptiesTheBoxAndBringsUpTheKeyboardToTypeAgain() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.submit("Lantern")
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        // Starting from a hidden keyboard makes the later true come from the clear click.
        assertFalse(keyboard.isSoftInputVisible)
        activity.binding.searchClear.performClick()
        assertEquals("", activity.binding.searchInput.text.toString())
        assertTrue(keyboard.isSoftInputVisible)
    }

    @Test
    fun aKeywordDeletedFromTheHistoryLeavesItAndTheOthersStay() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.submit("Lantern")
        activity.submit("Orbit")
        // After clearSearch the hint fragment with the history is looked up.
        activity.clearSearch()
        // A local function so each use finds the current hint fragment.
        fun hint() = activity.supportFragmentManager.fragments.filterIsInstance<SearchHintFragment>().single()
        await { hint().mHistoryKeywords.containsAll(listOf("Lantern", "Orbit")) }
        val chips = hint().binding.searchHistory
        // single() fails if the "Lantern" chip is missing or appears twice.
        val lantern = (0 until chips.childCount).map { chips.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.search_history_keyword).text == "Lantern" }
        lantern.findViewById<View>(R.id.search_history_delete).performClick()
        await { "Lantern" !in hint().mHistoryKeywords }
        assertTrue("Orbit" in hint().mHistoryKeywords)
        // The chip count must equal the list size, so the row views were rebuilt too, not only the
        // list.
        assertEquals(hint().mHistoryKeywords.size, hint().binding.searchHistory.childCount)
    }

    @Test
    fun theSearchAndATagsBooksAskForTheSignedInUserOffTheMainThread() {
        // With this flag set and the hook below returning true on the main thread, any RxJava
        // blocking call made there throws IllegalStateException, which fails the test.
        RxJavaPlugins.setFailOnNonBlockingScheduler(true)
        RxJavaPlugins.setOnBeforeBlocking { Looper.getMainLooper().isCurrentThread }
        try {
            val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val hint = activity.supportFragmentManager.fragments.filterIsInstance<SearchHintFragment>().single()
            await { hint.mAdapter.data.isNotEmpty() }
            // The tag list is given its keyword through the arguments bundle.
            val tag = TagBookListFragment().apply { arguments = bundleOf("keyword" to "adventure") }
            assertTrue("Orbit of Small Things" in show(tag) { "Orbit of Small Things" in it })
        } finally {
            // Both global settings go back to their defaults so later tests are not affected.
            RxJavaPlugins.setFailOnNonBlockingScheduler(false)
            RxJavaPlugins.setOnBeforeBlocking(null)
        }
    }
}
