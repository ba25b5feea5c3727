/*
 * Walks the store from a cold start: main launches MainActivity, waits out the splash, agrees to
 * the privacy agreement when it shows and starts the activity it launched (or the launcher intent
 * again). Moving between screens works by capture: click taps the shown view holding a text and
 * returns the intent the activity recorded as started, and follow resolves that intent through the
 * package manager and builds its activity, as the system would. shownIn waits until an activity's
 * shown texts satisfy a predicate and returns them, so the assertions run on what a user would
 * see. The 360 by 800 dp screen, taller for one test, is what puts the rows the tests rely on into
 * view.
 */
package app.framework.common.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.framework.common.ui.StandInServer
import app.framework.common.ui.serverDown
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.find
import app.framework.common.ui.home.HomeFragment
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.launcherIntent
import app.framework.common.ui.shownIn
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import com.elritix.common.network.NetworkConfig
import com.google.android.material.tabs.TabLayout
import com.novelwolf.app.R
import elritix.io.component.widget.BannerView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The store's jobs from the app's start: the launcher, past the splash and the privacy agreement, to its tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class StoreFromStartTest {

    @get:Rule
    val standIn = StandInServer()

    private fun main(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = launcherIntent()
        val first = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The ?. skips the click when no agreement is shown.
        first.findViewById<View>(R.id.btn_agree)?.performClick()
        // Falls back to the launcher intent when agreeing started nothing.
        val next = shadowOf(app).nextStartedActivity ?: launch
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /** Starts the activity that [intent] resolves to, as the system would. */
    private fun follow(intent: Intent): AppCompatActivity {
        // resolveActivity must find an activity for the intent, or the !! fails; its class is then
        // loaded by name.
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<AppCompatActivity>, intent).setup().get()
    }

    /** From the genre tab: the [genre]'s list, then the [book]'s page. */
    private fun bookOfGenre(main: MainActivity, genre: String, book: String): AppCompatActivity {
        // Setting the selected item switches to the genre tab as a tap would.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.main_navigation)
            .selectedItemId = R.id.main_tab_genre
        // Waits for the genre's name to be shown before clicking it; the !! below fails if the
        // click started nothing.
        shownIn(main) { genre in it }
        val list = follow(click(main, genre)!!)
        shownIn(list) { book in it }
        return follow(click(list, book)!!)
    }

    /** Clicks the clickable view that holds [text]; gives the activity started. */
    private fun click(activity: Activity, text: String): Intent? {
        // Only shown views are searched; nextStartedActivity is null when the click started no
        // activity.
        app.framework.common.ui.click(activity.window.decorView, text, shown = true)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aStoreCardOpensTheBookWhosePagerOpensTheSectionsOtherBooks() {
        val main = main()
        shownIn(main) { "Letters to the Lighthouse" in it }
        val detail = follow(click(main, "Letters to the Lighthouse")!!)
        assertEquals(BookDetailActivity::class.java, detail.javaClass)
        val shown = shownIn(detail) { "Letters to the Lighthouse" in it && "Romance" in it }
        assertTrue(shown.toString(), "Letters to the Lighthouse" in shown)
        // own keeps the item the pager opened at, for the comparison after the page is made anew.
        val pager = detail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp)
        val own = pager.currentItem
        // Moved without animation, so after idling, the item at position 1 is laid out.
        pager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        // Taps the second book of the pager, reached through the RecyclerView that ViewPager2
        // holds as its first child.
        val top = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        top.performClick()
        val next = shadowOf(detail).nextStartedActivity
        // The tapped book's id must travel as the "book_id" extra.
        assertEquals("101", next.getStringExtra("book_id"))
        // The page of the book tapped starts its pager at that book.
        val nextDetail = follow(next)
        // Its page shows the book once the server has answered.
        val nextPager = { nextDetail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp) }
        waitFor { nextPager()?.currentItem == 1 }
        // The new page must open its pager at position 1, the book tapped.
        assertEquals(1, nextPager().currentItem)
        // The page tapped from, made anew (the phone turned), keeps its pager at its own book.
        val again = follow(detail.intent)
        // Waits for the pager's adapter, which is set once the answer has come.
        waitFor { again.findViewById<ViewPager2>(R.id.book_detail_item_top_vp)?.adapter != null }
        assertEquals(own, again.findViewById<ViewPager2>(R.id.book_detail_item_top_vp).currentItem)
    }

    @Test
    fun aBookOpenedFromItsSectionsCardStartsThePagerAtIt() {
        val main = main()
        shownIn(main) { "The Lantern Keeper" in it }
        val detail = follow(click(main, "The Lantern Keeper")!!)
        // Its page shows the book once the server has answered.
        await { detail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp)?.adapter != null }
        val pager = detail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp)
        val books = (pager.adapter as app.framework.common.ui.bookdetail.topfans.BookDetailTopAdapter).data
        // The book must not be the first in the pager, so landing on it shows the pager was moved
        // instead of left at position 0.
        assertTrue(books.indexOfFirst { it.id == 101 } > 0)
        assertEquals(101, books[pager.currentItem].id)
    }

    @Test
    fun aStoreBannerOpensItsLink() {
        val main = main()
        shownIn(main) { "Editor's Picks" in it }
        val banner = main.findViewById<BannerView>(R.id.store_banner)
        // Lets the banner lay out its pages before the first shown page is clicked.
        ShadowLooper.idleMainLooper()
        (0 until banner.recyclerView.childCount).map { banner.recyclerView.getChildAt(it) }.first { it.isShown }.performClick()
        // The banner's link must carry the path of book 103.
        assertEquals("/novel/detail/103", shadowOf(main).nextStartedActivity.data?.path)
    }

    @Test
    fun aSectionsMoreOpensTheWholeSection() {
        val main = main()
        shownIn(main) { "Editor's Picks" in it }
        // A card is opened first, so the book page opened later must not show that card's pager.
        follow(click(main, "Letters to the Lighthouse")!!)
        // Taps the first shown view holding "More".
        val more = follow(click(main, "More")!!)
        val shown = shownIn(more) { "Letters to the Lighthouse" in it }
        // The page (titled with the section's name) holds that section alone, not the store's others.
        assertTrue(shown.toString(), "Letters to the Lighthouse" in shown && "Most Read" !in shown)
        // Its book's page shows no pager of the section's cards tapped before (their top books).
        val detail = follow(click(more, "Orbit of Small Things")!!)
        assertTrue("Orbit of Small Things" in shownIn(detail) { "Orbit of Small Things" in it })
        // The page must have no pager view at all.
        assertNull(detail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp))
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp") // the tags under the section's cards
    fun aSectionsTopTagOpensTheTagsBooks() {
        val main = main()
        shownIn(main) { "Editor's Picks" in it }
        // Tapping the tag must open TagBookListActivity.
        val page = follow(click(main, "adventure")!!)
        assertEquals(TagBookListActivity::class.java, page.javaClass)
        val shown = shownIn(page) { "Orbit of Small Things" in it }
        // The page must list adventure books and not "Nine Clocks in Harrow Street", which the
        // puzzle tag's page lists further down.
        assertTrue(shown.toString(), "The Lantern Keeper" in shown && "Nine Clocks in Harrow Street" !in shown)
    }

    @Test
    fun theStoreLoadsMoreBooksAtTheEndOfItsList() {
        val main = main()
        shownIn(main) { "Editor's Picks" in it }
        // The store tab's fragment has the tag "tab:" followed by the tab's id and must hold
        // exactly one HomeFragment among its children.
        val home = main.supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_store}")!!
            .childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val list = home.binding.recyclerView
        val before = list.adapter!!.itemCount
        // Scrolls far past the end so that loading more begins.
        list.scrollBy(0, 100_000)
        // The server's sections, when they come after the stored copy, drop the page loaded: the list's end is reached again.
        await {
            // While the count is unchanged, a small scroll back and forth reaches the end again.
            // Exactly four items must be added: 10 items before means 14 after.
            if (list.adapter!!.itemCount == before) { list.scrollBy(0, -1); list.scrollBy(0, 100_000) }
            list.adapter!!.itemCount == before + 4
        }
    }

    @Test
    fun aFailedStoreLoadsAgainOnRetry() {
        // With the server down, the store must offer Retry.
        serverDown()
        val main = main()
        assertTrue("Retry" in shownIn(main) { "Retry" in it })
        // Points the network at the rule's server again before Retry; baseUrl is global, so the
        // retry reaches the running server.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        click(main, "Retry")
        val shown = shownIn(main) { "Editor's Picks" in it }
        assertTrue(shown.toString(), "Editor's Picks" in shown)
    }

    @Test
    fun aGenreOfTheGenreTabListsItsBooksAndACardOpensTheBook() {
        // Goes through the genre tab and the list of Science Fiction books, then opens one of
        // them.
        val detail = bookOfGenre(main(), "Science Fiction", "Orbit of Small Things")
        val shown = shownIn(detail) { "Orbit of Small Things" in it }
        assertTrue(shown.toString(), "Orbit of Small Things" in shown)
    }

    @Test
    fun aGenresBookDoesNotShowTheTopBooksOfAHomeSectionOpenedBefore() {
        val main = main()
        shownIn(main) { "Letters to the Lighthouse" in it }
        follow(click(main, "Letters to the Lighthouse")!!)
        // A home section's card is opened before the genre's book, which must then show no pager.
        val detail = bookOfGenre(main, "Fantasy", "The Lantern Keeper")
        val book = shownIn(detail) { "The Lantern Keeper" in it && "Fantasy" in it }
        assertTrue(book.toString(), "The Lantern Keeper" in book && "Fantasy" in book)
        assertNull(detail.findViewById<ViewPager2>(R.id.book_detail_item_top_vp))
    }

    @Test
    fun aChannelTabsCardOpensTheBook() {
        val main = main()
        val tabs = main.findViewById<TabLayout>(R.id.discover_tabs)
        // Waits until the channel tabs have loaded, that is, more than one tab exists.
        shownIn(main) { tabs.tabCount > 1 }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Romance" }.select()
        // Waits until the Romance list has replaced the list shown before, which held "The Lantern
        // Keeper".
        shownIn(main) { "Letters to the Lighthouse" in it && "The Lantern Keeper" !in it }
        val detail = follow(click(main, "Letters to the Lighthouse")!!)
        assertTrue("Letters to the Lighthouse" in shownIn(detail) { "Letters to the Lighthouse" in it })
    }

    @Test
    fun eachStorePagesCardOpensTheBook() {
        // Each router path is paired with a book its page lists.
        val pages = listOf("channel/1" to "The Lantern Keeper", "tagbooks?keyword=puzzle" to "Nine Clocks in Harrow Street",
            "recommend/4" to "Orbit of Small Things", "discount/zone/1" to "Letters to the Lighthouse")
        for ((path, book) in pages) {
            // The page is reached by resolving a navigation intent with the route URI, as an
            // external link would be.
            val page = follow(Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/$path")))
            shownIn(page) { book in it }
            val opened = click(page, book)
            // The path is the failure message; each card must start an intent that resolves to
            // BookDetailActivity.
            assertEquals(path, BookDetailActivity::class.java.name,
                RuntimeEnvironment.getApplication().packageManager.resolveActivity(opened!!, 0)!!.activityInfo.name)
        }
    }

    @Test
    fun theTagListsSortPutsTheNewestBookFirst() {
        val page = follow(Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/tagbooks?keyword=adventure")))
        val before = shownIn(page) { "Orbit of Small Things" in it }
        // By default, "The Lantern Keeper" is listed before "Orbit of Small Things".
        assertTrue(before.indexOf("The Lantern Keeper") < before.indexOf("Orbit of Small Things"))
        val list = page.supportFragmentManager.findFragmentById(android.R.id.content) as TagBookListFragment
        // Opens the filter panel that is then read from filterLayout.
        list.showFilter()
        val panel = list.filterLayout.value
        find(panel, "Newest", shown = true)!!.performClick()
        panel.findViewById<View>(R.id.submit_btn).performClick()
        // The range check also requires "Orbit of Small Things" to be present, because a missing
        // title's index is -1.
        val after = shownIn(page) { it.indexOf("Orbit of Small Things") in 0 until it.indexOf("The Lantern Keeper") }
        assertTrue(after.toString(), after.indexOf("Orbit of Small Things") in 0 until after.indexOf("The Lantern Keeper"))
    }
}
