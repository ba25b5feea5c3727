/*
 * Robolectric tests, at a fixed 360×800dp screen, of the store's pages: the store tab, genre tab,
 * channel, exclusive, discount, sub-recommend, genre "more", tag list and ranking. The pages are
 * loaded from the StandInServer rule's server, either shown directly or opened through navigation
 * intents. start keeps RepositoryProvider's store and searchStore and puts in new ones on one
 * fresh NetworkClientBuilder, and stop puts the kept ones back. Several tests share one paging
 * check: the call nextPageHeld runs is released with triggerActions only after a pull refresh. A
 * TestObserver on the page's subject must then see no value until the list's end asks again and
 * gets exactly one.
 */
package app.framework.common.ui.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookstore.model.Banner
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.RecommendCache
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.click
import app.framework.common.ui.find
import app.framework.common.ui.exclusive.ExclusiveFragment
import app.framework.common.ui.genre.GenreFragment
import app.framework.common.ui.genre.more.GenreMoreFragment
import app.framework.common.ui.home.channel.ChannelRecommendActivity
import app.framework.common.ui.home.channel.ChannelRecommendFragment
import app.framework.common.ui.home.discount.DiscountFragment
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.home.recommend.SubRecommendFragment
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.ranking.RankingFragment
import app.framework.common.ui.ranking.epoxy_models.BookRankingNewItem
import app.framework.common.ui.ranking.epoxy_models.RankingTitleItem
import app.framework.common.ui.pull
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.anotherReaderOpens
import app.framework.common.ui.show
import app.framework.common.ui.tap
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import com.elritix.common.network.NetworkConfig
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.CoreStore
import com.novelwolf.app.R
import datasource.DataSources
import elritix.io.component.widget.BannerView
import elritix.io.component.widget.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The store tab, the genre tab and a channel page, each against the stand-in standIn.server. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
class StoreScreensTest {

    /**
     * The annotation targets the getter because JUnit looks for a public rule field or method, and
     * a Kotlin property's backing field is private.
     */
    @get:Rule
    val standIn = StandInServer()

    private lateinit var store: CoreStore
    private lateinit var searchStore: DataSources

    @Before
    fun start() {
        // A client without an earlier test's session: the search store too (tag and genre lists).
        // The app's own stores come back after the test.
        val builder = NetworkClientBuilder()
        // The originals are saved before they are replaced so stop can put them back.
        store = RepositoryProvider.store
        searchStore = RepositoryProvider.searchStore
        // Both new stores are handed the same builder.
        RepositoryProvider.store = CoreStore(RuntimeEnvironment.getApplication(), builder)
        RepositoryProvider.searchStore = DataSources(RuntimeEnvironment.getApplication(), builder)
    }

    @After
    fun stop() {
        // Restores the app's own stores even when the test failed, since @After runs either way.
        RepositoryProvider.store = store
        RepositoryProvider.searchStore = searchStore
    }

    @Test
    fun storeTabShowsTheServersSectionsWithTheirBooks() {
        val fragment = HomeFragment()
        // The condition waits for "Most Read", so the later sections are on screen before the list
        // is checked.
        val texts = show(fragment) { "Most Read" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Editor's Picks", "Letters to the Lighthouse", "Most Read")))
        // The card is the title view's parent; its texts must include the book's tag "romance".
        val card = find(fragment.requireView(), "Letters to the Lighthouse")!!.parent as View
        assertTrue(texts(card).toString(), "romance" in texts(card))
        click(fragment.requireView(), "Letters to the Lighthouse")
        // The store tab passes the book as a "book_id" extra, here "103".
        assertEquals("103", shadowOf(fragment.requireActivity()).nextStartedActivity.getStringExtra("book_id"))
    }

    @Test
    fun aCardShowsTheServersAnswerOverTheStoredCopy() {
        // The first load shows the stored reader count, 8750.
        show(HomeFragment()) { "8750" in it }
        // Another reader opens the book: the server counts one more reader than the stored copy.
        anotherReaderOpens(103)
        // A new HomeFragment loads again; requiring 8751 present and 8750 absent shows that the
        // server's figure replaced the stored one instead of showing beside it.
        val texts = show(HomeFragment()) { "8751" in it }
        assertTrue(texts.toString(), "8751" in texts && "8750" !in texts)
    }

    /**
     * The whole body runs inside assertNoUnhandledError, so an error escaping any thread during it
     * fails the test.
     */
    @Test
    fun anExpiredSessionOnTheStoresCallIsEndedOffTheMainThread() = assertNoUnhandledError {
        val network = RepositoryProvider.store.network
        // The token is spoiled before the view model exists, so its first store call carries it.
        network.client.token = "expired"
        // Only the view model is created, with no screen, so whatever ends the session comes from
        // its own loading.
        HomeViewModel.Factory().create(HomeViewModel::class.java)
        // waitFor returns whether its condition came true, which assertTrue checks.
        assertTrue(waitFor { network.client.token.isEmpty() })
        // The login-expired alert asks to sign in again.
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        waitFor { shadowOf(application).peekNextStartedActivity() != null }
        assertEquals(app.framework.common.ui.login.LoginExpiredAlertActivity::class.java.name, shadowOf(application).nextStartedActivity.component?.className)
    }

    @Test
    fun genreTabShowsTheGenreGroupsAndTheirGenres() {
        val fragment = GenreFragment()
        val texts = show(fragment) { "Romance" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Male", "Female", "Fantasy", "Romance")))
        click(fragment.binding.genrePageList, "Romance")
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        // Tapping "Romance" opens the genre link for id 3.
        assertEquals("/genre/3", started.data?.path)
    }

    @Test
    fun aGenreTabMadeAgainInAnotherLanguageAsksForItsGenresAnew() {
        // The locale is kept and restored in finally, so a failed await does not leave Spanish set
        // for later tests.
        val locale = RepositoryProvider.userLocale
        try {
            val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
            // The tag "genre" lets the fragment that the recreation restores be found again.
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, GenreFragment(), "genre").commitNow()
            val shown = { host.get().supportFragmentManager.findFragmentByTag("genre") as GenreFragment }
            await { shown().viewModel.genreSubject.value != null }
            val before = shown().viewModel.genreSubject.value
            RepositoryProvider.userLocale = java.util.Locale.forLanguageTag("es")
            host.recreate()
            // !== requires a new value object after the recreation in Spanish, not just one equal
            // to the first.
            await { shown().viewModel.genreSubject.value !== before }
        } finally {
            RepositoryProvider.userLocale = locale
        }
    }

    @Test
    fun aGenreTabThatFailsToLoadOffersRetryWithoutAnUnhandledError() = assertNoUnhandledError {
        // The server is down before the tab is shown, so its very first load fails.
        serverDown()
        // The failure reaches the tab's retry; none is left over.
        val texts = show(GenreFragment()) { "Retry" in it }
        assertTrue(texts.toString(), "Retry" in texts)
    }

    @Test
    fun channelPageShowsTheChannelsBooks() {
        val fragment = ChannelRecommendFragment.newInstance("1")
        val texts = show(fragment) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), "The Lantern Keeper" in texts)
        // The toolbar is titled with channel 1's name.
        assertEquals("Fantasy", fragment.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        // A book opens its page with no row of a section's books over it: the channel's list is none.
        click(fragment.requireView(), "The Lantern Keeper")
        // A recommend_id of "0" is the link's value when no section list goes with it.
        assertEquals("0", shadowOf(fragment.requireActivity()).nextStartedActivity.data!!.getQueryParameter("recommend_id"))
    }

    @Test
    fun aPullOnAChannelPageLoadsItsBooksAgain() {
        // Both pages empty their list before they load again (ChannelRecommendRefreshListener,
        // RefreshActionListener 1); the rows going away must not break the list.
        val pages = listOf(ChannelRecommendFragment.newInstance("1") to "The Lantern Keeper", ExclusiveFragment.newInstance("3") to "Letters to the Lighthouse")
        for ((fragment, book) in pages) {
            show(fragment) { book in it }
            val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            pull(layout)
            // Waits for the spinner to stop, so the texts are read after the reload rather than
            // during it.
            await { !layout.isRefreshing }
            val texts = shownIn(fragment) { book in it }
            assertTrue(texts.toString(), book in texts)
        }
    }

    @Test
    fun aChannelsNextPageOnItsWayWhenPulledIsDroppedAndAskedForAgainAtTheEnd() {
        val fragment = ChannelRecommendFragment.newInstance("1")
        show(fragment) { "The Lantern Keeper" in it }
        // The TestObserver subscribes before any next page is asked for, so every page answer is
        // counted.
        val more = fragment.viewModel.moreRecommendsSubject.test()
        // A downward scroll of 1 at the list, wrapped in a lambda so the same end-of-list call can
        // be made twice.
        val end = { fragment.loadMoreHelper.onScrolled(fragment.requireView().findViewById(R.id.recycler_view), 0, 1) }
        val held = nextPageHeld(end)
        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        pull(layout)
        await { !layout.isRefreshing }
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        // The page that was held across the pull must not reach the subject.
        more.assertNoValues()
        end()
        // Asking again at the end yields exactly one value.
        await { more.valueCount() == 1 }
    }

    @Test
    fun aPullOnAChannelsStorePageReportsNoRowItHasRemoved() {
        // The books-shown report (posted after each build) may run once the pull has emptied the
        // list and before the list lays out again: here it runs at once after each build.
        val fragment = ExclusiveFragment.newInstance("3")
        show(fragment) { "Letters to the Lighthouse" in it }
        // Runs the fragment's runnable right after every model build, so a report about a row the
        // pull removed fails the test at once.
        fragment.exclusiveController.addModelBuildListener { fragment.runnable.run() }
        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // A pull while the next page is on its way drops that page; the list's end still loads more.
        val more = fragment.viewModel.recommendSubject.test()
        // loadMore then the pull at once, so the pull lands while that page is still on its way.
        fragment.loadMore()
        pull(layout)
        await { !layout.isRefreshing }
        val texts = shownIn(fragment) { "Letters to the Lighthouse" in it }
        assertTrue(texts.toString(), "Letters to the Lighthouse" in texts)
        fragment.loadMoreListener.onScrolled(fragment.binding.recyclerView, 0, 10)
        // One value in all after both requests: the one asked for at the list's end.
        await { more.valueCount() == 1 }
    }

    @Test
    fun homeSectionMoreShowsTheWholeSection() {
        val fragment = HomeMoreFragment.newInstance("4")
        val texts = show(fragment) { "Nine Clocks in Harrow Street" in it }
        // Section 4's list leaves out a book of another section.
        assertFalse(texts.toString(), "The Lantern Keeper" in texts)
        // The page is titled with the section's name.
        assertEquals("Completed", fragment.binding.toolbar.title)
        // One item decoration spaces the list.
        assertEquals(1, fragment.binding.recyclerView.itemDecorationCount)
    }

    @Test
    fun discountZoneShowsTheBooksOnDiscount() {
        val fragment = DiscountFragment.newInstance(1)
        val texts = show(fragment) { "Letters to the Lighthouse" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Discounts", "The Lantern Keeper", "Letters to the Lighthouse")))
        // The zone lists all its books itself: its header offers no "More" of another section.
        assertFalse(texts.toString(), "More" in texts)
        // A next page on its way when pulled is dropped; the list's end asks again. The page after the last
        // books holds none: no book is added a second time.
        val more = fragment.viewModel.moreDiscountListSubject.test()
        // A downward scroll of 1 at the list, kept as a lambda so the same call can be repeated.
        val end = { fragment.loadMoreListener.onScrolled(fragment.binding.recyclerView, 0, 1) }
        val held = nextPageHeld(end)
        pull(fragment.binding.refreshLayout)
        await { !fragment.binding.refreshLayout.isRefreshing }
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        // The page held across the pull never reaches the subject.
        more.assertNoValues()
        end()
        await { more.valueCount() == 1 }
        ShadowLooper.idleMainLooper()
        // moreBooksSize of 0 means the page after the last books added none to the list.
        assertEquals(0, fragment.getHomeController().moreBooksSize)
        // A section's banner (click type 7, a Banner) opens its link, as on the store tab.
        val section = fragment.viewModel.discountListSubject.value!!.data!!
        fragment.getHomeController().setSections(listOf(section.copy(banners = listOf(Banner(9, "novelwolf://navigator/novel/detail/103", "")))))
        // Idling lets the controller rebuild with the new banner before it is looked up.
        ShadowLooper.idleMainLooper()
        val banner = fragment.requireView().findViewById<BannerView>(R.id.store_banner)
        (0 until banner.recyclerView.childCount).map { banner.recyclerView.getChildAt(it) }.first { it.isShown }.performClick()
        assertEquals("/novel/detail/103", shadowOf(fragment.requireActivity()).nextStartedActivity?.data?.path)
        // A card's book page shows this section at its top, not a list that an earlier card left under its id.
        click(fragment.requireView(), "The Lantern Keeper")
        // The card's link carries the key under which RecommendCache.map holds the section's
        // books.
        val recommendId = shadowOf(fragment.requireActivity()).nextStartedActivity!!.data!!.getQueryParameter("recommend_id")
        // The cached entry's get() must not be null, and its book ids must be this section's, in
        // order.
        assertEquals(section.books.map { it.id }, RecommendCache.map[recommendId]!!.get()!!.books.map { it.id })
    }

    @Test
    fun aDiscountNextPageThatFailedIsAskedForAgainNotTheFirst() {
        val fragment = DiscountFragment.newInstance(1)
        show(fragment) { "Letters to the Lighthouse" in it }
        val more = fragment.viewModel.moreDiscountListSubject.test()
        val end = { fragment.loadMoreListener.onScrolled(fragment.binding.recyclerView, 0, 1) }
        // The server goes down after the first page, so only the next page's request fails; its
        // failed answer is the first value.
        serverDown()
        end()
        await { more.valueCount() == 1 }
        ShadowLooper.idleMainLooper()
        // Pointing baseUrl back at the rule's server lets the second request succeed.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        end()
        // The second value is the retry's answer; the first page is not asked for again in
        // between.
        await { more.valueCount() == 2 }
        ShadowLooper.idleMainLooper()
        // The zone's books are all on its first page: the page after them holds none.
        assertEquals(0, fragment.getHomeController().moreBooksSize)
    }

    @Test
    fun exclusiveChannelPageShowsTheChannelsSection() {
        val fragment = ExclusiveFragment.newInstance("3")
        val texts = show(fragment) { "Letters to the Lighthouse" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Romance", "Letters to the Lighthouse")))
        assertFalse(texts.toString(), "The Lantern Keeper" in texts)
        // The books under the section, loaded at the list's end, are the channel's too.
        val more = fragment.viewModel.recommendSubject.test()
        fragment.loadMore()
        await { more.valueCount() == 1 }
        // Every book of the next page has the category "Romance".
        assertEquals(listOf("Romance"), more.values()[0].data?.books.orEmpty().map { it.category }.distinct())
        // A tab under the store's tabs: no top bar with a back arrow that leads nowhere.
        assertFalse((fragment.binding.toolbar.parent as View).isShown)
        // A section's banner (click type 7, a Banner) opens its link, as on the store tab.
        val section = fragment.viewModel.homeDataSubject.value!!.data!!.first()
        fragment.exclusiveController.setSections(listOf(section.copy(banners = listOf(Banner(9, "novelwolf://navigator/novel/detail/103", "")))))
        ShadowLooper.idleMainLooper()
        val banner = fragment.requireView().findViewById<BannerView>(R.id.store_banner)
        (0 until banner.recyclerView.childCount).map { banner.recyclerView.getChildAt(it) }.first { it.isShown }.performClick()
        assertEquals("/novel/detail/103", shadowOf(fragment.requireActivity()).nextStartedActivity?.data?.path)
    }

    @Test
    fun subRecommendPageShowsTheItemsSections() {
        val fragment = SubRecommendFragment.newInstance(2)
        val texts = show(fragment) { "Nine Clocks in Harrow Street" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Mystery", "Nine Clocks in Harrow Street")))
        // A section's "More" opens the section's own books.
        click(fragment.requireView(), "More")
        val more = shadowOf(fragment.requireActivity()).nextStartedActivity
        // The intent that "More" started is built into a StoreScreenActivity to see which books it
        // lists.
        val page = Robolectric.buildActivity(StoreScreenActivity::class.java, more).setup().get()
        val books = shownIn(page) { "Nine Clocks in Harrow Street" in it }
        // The section's own book is listed and a book of another section is not.
        assertTrue(books.toString(), "Nine Clocks in Harrow Street" in books && "The Lantern Keeper" !in books)
        // A section's top tag (click type 8) opens the tag's books.
        click(fragment.requireView(), "puzzle")
        // The tag link carries the tag as its "keyword" query parameter.
        assertEquals("puzzle", shadowOf(fragment.requireActivity()).nextStartedActivity?.data?.getQueryParameter("keyword"))
    }

    @Test
    fun genreMoreListShowsTheGenresBooks() {
        val fragment = GenreMoreFragment.newInstance(4, "Science Fiction")
        val texts = show(fragment) { "Orbit of Small Things" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Science Fiction", "Orbit of Small Things")))
        assertFalse(texts.toString(), "The Lantern Keeper" in texts)
        // A next page still on its way when the list is read again is not added to it; the list's end asks again.
        val more = fragment.viewModel.moreBooksSubject.test()
        // A downward scroll of 1 at the genre list, kept as a lambda so it can be called again.
        val end = { fragment.loadMoreListener.onScrolled(fragment.binding.genreListList, 0, 1) }
        val held = nextPageHeld(end)
        pull(fragment.binding.genreListRefresh)
        await { !fragment.binding.genreListRefresh.isRefreshing }
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        // A value count of 0 is the same check as assertNoValues.
        assertEquals(0, more.valueCount())
        end()
        await { more.valueCount() == 1 }
        // A pull shows the server's figures of the books already listed.
        anotherReaderOpens(104)
        pull(fragment.binding.genreListRefresh)
        // After another reader opens book 104, the pull shows the server's new count, 2101.
        assertTrue("2101" in shownIn(fragment) { "2101" in it })
    }

    @Test
    fun tagListShowsTheTagsBooksAndItsFilterNarrowsThem() {
        // The tag list is opened with the "adventure" keyword as its argument.
        val fragment = TagBookListFragment().apply { arguments = bundleOf("keyword" to "adventure") }
        val texts = show(fragment) { "Orbit of Small Things" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("adventure", "The Lantern Keeper", "Orbit of Small Things")))
        // The covers are spaced as the channel page's, and the open panel's dim part keeps a tap from the book under it.
        assertEquals(1, fragment.binding.recyclerView.itemDecorationCount)
        fragment.showFilter()
        val content = fragment.filterLayout.value.findViewById<View>(R.id.content_view)
        // Waits until the panel's content is laid out, so its height and position can be read.
        await { content.height > 0 }
        // The panel content's bottom edge in window coordinates: its top y plus its height.
        val below = IntArray(2).also(content::getLocationInWindow)[1] + content.height
        val list = fragment.binding.recyclerView
        // The first clickable card whose bottom lies more than 10 px below the panel's bottom
        // edge, so part of it sits under the dim area.
        val card = (0 until list.childCount).map(list::getChildAt).first { it.hasOnClickListeners() && IntArray(2).also(it::getLocationInWindow)[1] + it.height > below + 10 }
        val at = IntArray(2).also(card::getLocationInWindow)
        // Taps 5 px inside the card's left edge and 5 px below the lower of the card's top and the
        // panel's bottom. For example, with the card's top at 300 and the panel's bottom at 420,
        // the tap lands at y 425, on the card under the dim area.
        tap(fragment.requireActivity().window.decorView, at[0] + 5f, maxOf(at[1], below) + 5f)
        // No activity was started, so the dim area took the tap and the card did not.
        assertNull(shadowOf(fragment.requireActivity()).nextStartedActivity)
        // The list's next page is on its way when the filter changes: the filtered list takes none of it,
        // and its end asks again.
        val more = fragment.viewModel.moreBooksSubject.test()
        val end = { fragment.loadMoreListener.onScrolled(fragment.binding.recyclerView, 0, 1) }
        val held = nextPageHeld(end)
        fragment.showFilter()
        val panel = fragment.filterLayout.value
        // Picks child 1 of the filter_status group; submit applies it.
        panel.findViewById<FlowLayout>(R.id.filter_status).getChildAt(1).performClick()
        panel.findViewById<Button>(R.id.submit_btn).performClick()
        val filtered = shownIn(fragment) { "No books here yet" in it }
        assertFalse(filtered.toString(), "The Lantern Keeper" in filtered)
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        // The page held while the filter changed added nothing to the filtered list.
        assertEquals(0, more.valueCount())
        end()
        await { more.valueCount() == 1 }
        // Reset closes the panel on the status in force; opened again, "done" keeps it.
        fragment.showFilter()
        panel.findViewById<Button>(R.id.reset_btn).performClick()
        fragment.showFilter()
        panel.findViewById<Button>(R.id.submit_btn).performClick()
        assertEquals(1, panel.statusFilter?.first)
    }

    @Test
    fun rankingShowsItsTabsAndEachTabsBooks() {
        val fragment = RankingFragment()
        val texts = show(fragment) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Most Read", "Top Rated", "Completed", "All", "Letters to the Lighthouse")))
        // The classes of the rows now laid out in the ranking list.
        val rows = fragment.binding.rankingList.let { list -> (0 until list.childCount).map { list.getChildAt(it).javaClass } }
        assertEquals(RankingTitleItem::class.java, rows.first())
        // Every row after the title row is a book row.
        assertEquals(setOf(BookRankingNewItem::class.java), rows.drop(1).toSet())
        // Each row shows its place and the book's tags; a tag opens its books.
        val first = fragment.binding.rankingList.getChildAt(1) as ViewGroup
        // The filter keeps only the place "1" and the book's three tags, in the order the row
        // shows them.
        assertEquals(listOf("1", "romance", "letters", "seaside"), texts(first).filter { it == "1" || it in listOf("romance", "letters", "seaside") })
        click(first, "letters")
        assertEquals("letters", shadowOf(fragment.requireActivity()).nextStartedActivity?.data?.getQueryParameter("keyword"))
        // Tapping "All" in the title row moves the list to "Male", whose books leave out Letters
        // to the Lighthouse.
        click(fragment.binding.rankingList, "All")
        val male = shownIn(fragment) { "Letters to the Lighthouse" !in it && "The Lantern Keeper" in it }
        assertTrue(male.toString(), male.containsAll(listOf("Male", "The Lantern Keeper")))
        val tabs = fragment.binding.rankingTabList
        (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.ranking_item_tab_tv).text == "Completed" }.performClick()
        // The "Completed" tab shows its own list, which has Nine Clocks in Harrow Street and not
        // The Lantern Keeper.
        val completed = shownIn(fragment) { "The Lantern Keeper" !in it && "Nine Clocks in Harrow Street" in it }
        assertTrue(completed.toString(), completed.containsAll(listOf("All", "Nine Clocks in Harrow Street")))
        click(fragment.binding.rankingList, "Nine Clocks in Harrow Street")
        // The ranking opens book 102 by its detail path.
        assertEquals("/novel/detail/102", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.path)
        // A list without books (Completed, Female) keeps its title, whose subtitle still moves on.
        click(fragment.binding.rankingList, "All")
        await { "Male" in texts(fragment.binding.rankingList) }
        click(fragment.binding.rankingList, "Male")
        // The list with no books must still show its title row, now reading "Female".
        await { "Female" in texts(fragment.binding.rankingList) && "Nine Clocks in Harrow Street" !in texts(fragment.binding.rankingList) }
        click(fragment.binding.rankingList, "Female")
        // One more tap on the subtitle brings back a list that has Nine Clocks in Harrow Street.
        await { "Nine Clocks in Harrow Street" in texts(fragment.binding.rankingList) }
    }

    @Test
    fun theRankingKeepsItsTabWhenTheScreenIsMadeAgain() {
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/ranking"))
        val host = Robolectric.buildActivity(StoreScreenActivity::class.java, link).setup()
        // A lambda, because recreate replaces the page; each call finds the one now in
        // android.R.id.content.
        val page = { host.get().supportFragmentManager.findFragmentById(android.R.id.content) as RankingFragment }
        shownIn(page()) { "The Lantern Keeper" in it }
        val tabs = page().binding.rankingTabList
        (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.ranking_item_tab_tv).text == "Completed" }.performClick()
        shownIn(page()) { "The Lantern Keeper" !in it && "Nine Clocks in Harrow Street" in it }
        host.recreate()
        val shown = shownIn(page()) { "Nine Clocks in Harrow Street" in it }
        assertTrue(shown.toString(), "Nine Clocks in Harrow Street" in shown)
        // The tab that tabPosition points to in the new page's tab adapter is still "Completed".
        assertEquals("Completed", page().mRankingTabAdapter.data[page().tabPosition].rankTypeTitle)
        // Gives a late reload time to put the other tab's books in; the assertion after it checks
        // that none came.
        waitFor(2_000) { "The Lantern Keeper" in texts(page().binding.rankingList) }
        assertFalse(shown.toString(), "The Lantern Keeper" in texts(page().binding.rankingList))
    }

    @Test
    fun aRankingTabsLateAnswerDoesNotShowUnderTheTabPickedAfterIt() {
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/ranking"))
        val page = Robolectric.buildActivity(StoreScreenActivity::class.java, link).setup().get()
            .supportFragmentManager.findFragmentById(android.R.id.content) as RankingFragment
        shownIn(page) { "The Lantern Keeper" in it }
        val tabs = page.binding.rankingTabList
        // Finds a tab by the text of its ranking_item_tab_tv.
        val tab = { title: String -> (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.findViewById<TextView>(R.id.ranking_item_tab_tv).text == title } }
        tab("Completed").performClick()
        shownIn(page) { "The Lantern Keeper" !in it && "Nine Clocks in Harrow Street" in it }
        // The "Most Read" request is held, and "Completed" is picked again before its answer.
        val late = nextPageHeld { tab("Most Read").performClick() }
        ShadowLooper.idleMainLooper()
        tab("Completed").performClick()
        shownIn(page) { "Nine Clocks in Harrow Street" in it }
        late.triggerActions()
        // waitFor returns false, which means the held "Most Read" answer never showed once
        // released.
        assertFalse(waitFor(2_000) { "The Lantern Keeper" in texts(page.binding.rankingList) })
    }

    @Test
    fun theStoreLinksOpenTheirPages() {
        // Each entry holds the activity to build, the path after the navigator link and a text
        // that page must show.
        val links = listOf(
            Triple(ChannelRecommendActivity::class.java, "channel/1", "The Lantern Keeper"),
            Triple(TagBookListActivity::class.java, "tagbooks?keyword=puzzle", "Nine Clocks in Harrow Street"),
            Triple(StoreScreenActivity::class.java, "ranking", "Most Read"),
            Triple(StoreScreenActivity::class.java, "genre/3?name=Romance", "Letters to the Lighthouse"),
            Triple(StoreScreenActivity::class.java, "more/4", "Nine Clocks in Harrow Street"),
            Triple(StoreScreenActivity::class.java, "recommend/4", "Orbit of Small Things"),
            Triple(StoreScreenActivity::class.java, "discount/zone/1", "Discounts")
        )
        for ((activity, path, text) in links) {
            val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/$path"))
            val shown = Robolectric.buildActivity(activity, link).setup().get()
            // The page is whatever fragment the link placed in android.R.id.content.
            val fragment = shown.supportFragmentManager.findFragmentById(android.R.id.content)!!
            val texts = shownIn(fragment) { text in it }
            assertTrue("$path: $texts", text in texts)
            // The pages with a back arrow in their bar close through it.
            val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)
            // The toolbar's one ImageButton is its back arrow; single() fails if the bar has none
            // or more than one.
            toolbar.children.filterIsInstance<ImageButton>().single().performClick()
            // The tap on the arrow must leave the activity finishing.
            assertTrue("$path: back", shown.isFinishing)
        }
    }
}
