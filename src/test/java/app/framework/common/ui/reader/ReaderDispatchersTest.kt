/*
 * Drives the shared click dispatchers against a live reader fragment under Robolectric and checks
 * what each branch does to the reader screen, not to the listener itself. Each test starts with
 * open, which starts a reader session for a book and an optional chapter. It then waits until both
 * the current chapter and the catalog have loaded and drains the main looper so the views are laid
 * out. Animations are advanced by idling the main looper for fixed spans rather than by awaiting
 * callbacks, so the reader's slide durations must fit inside those spans.
 */
package app.framework.common.ui.reader

import android.graphics.Bitmap
import android.view.View
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.click
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.ui.callback.MultiListener
import com.novelwolf.app.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The shared click dispatchers' branches on the reader do their jobs on the reader screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderDispatchersTest {

    /**
     * JUnit needs the rule through a public getter; built with signOut = true, and the subscribe
     * test signs in on its own before opening.
     */
    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Test
    fun aTapClosesTheDrawerFirstThenSlidesTheTopBarAwayAndBack() {
        val fragment = open(101)
        val tap = ClickDispatchListener(fragment, 17)
        // Opened without animation (false), so the panel is open at once and the first tap has a
        // drawer to close.
        fragment.drawerLayout.openDrawer(fragment.requireView().findViewById<View>(R.id.reader_catalog_panel), false)
        assertTrue(fragment.hasOpenPanel())
        tap.onClick(fragment.readerView)
        // The drawer settles its close through computeScroll, so each step pumps the looper 50 ms
        // and then scrolls by hand: twenty steps give one second in all.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); fragment.drawerLayout.computeScroll() }
        assertFalse(fragment.hasOpenPanel())
        // The tap that closed the drawer must not also bring the bars in: the top panel stays
        // gone.
        assertEquals(View.GONE, fragment.binding.topPanel.visibility)

        // The menu is made visible directly, so the next tap takes the hiding branch.
        fragment.setMenuVisible(true)
        tap.onClick(fragment.readerView)
        idle()
        assertEquals(View.GONE, fragment.binding.topPanel.visibility)
        assertEquals(View.GONE, fragment.binding.readerSettingBackground.visibility)
        // HideViewsRunnable ends the slide: the top bar is moved up by its own height.
        val top = fragment.binding.topPanel
        // height > 0 keeps the check from passing on a panel never laid out, where 0f and -0f
        // compare equal.
        assertTrue(top.height > 0 && top.translationY == -top.height.toFloat())

        // A third tap slides both panels back with no offset left, and the toolbar's bookmark item
        // shows again.
        tap.onClick(fragment.readerView)
        idle()
        assertEquals(View.VISIBLE, fragment.binding.topPanel.visibility)
        assertEquals(0f, fragment.binding.topPanel.translationY)
        assertEquals(View.VISIBLE, fragment.binding.readerSettingBackground.visibility)
        assertEquals(0f, fragment.binding.readerSettingBackground.translationY)
        assertTrue(fragment.binding.toolbar.menu.findItem(R.id.reader_menu_more_bookmark).isVisible)
    }

    @Test
    fun theLocateButtonsMoveTheCatalogToTheChapterBeingRead() {
        // Opened at chapter 101002, which the assertions below expect to sit at catalog position
        // 1.
        val fragment = open(101, 101002)
        val catalog = fragment.binding.readerCatalog
        // Measuring with 0, 0 leaves both sides unspecified, so one row's natural height comes
        // back; layOut then sizes the list to exactly that one row, 600 px wide, so
        // firstVisiblePosition names the single row on screen.
        val row = catalog.adapter.getView(0, null, catalog).apply { measure(0, 0) }.measuredHeight
        val layOut = {
            catalog.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY))
            catalog.layout(0, 0, 600, row)
        }
        layOut()
        assertEquals(0, catalog.firstVisiblePosition)
        // The locate click only marks needsUpdate; the next layout pass applies the move that
        // brings row 1 to the top.
        MultiActionClickListener(fragment, 14).onClick(catalog)
        assertTrue(fragment.needsUpdate)
        layOut()
        assertEquals(1, catalog.firstVisiblePosition)

        // Scrolled back to row 0 so the second locate path starts from the same place as the
        // first.
        catalog.setSelection(0)
        layOut()
        BookDetailMultiClickListener(fragment, 0).onWelvaNoLocateClick(catalog)
        layOut()
        assertEquals(1, catalog.firstVisiblePosition)
    }

    @Test
    fun theSubscribeBranchUnlocksTheChapterBeingRead() {
        // Signed in first; chapter 101003 must open locked for the unlock to be seen.
        ReaderSession.signIn()
        val fragment = open(101, 101003)
        assertTrue(fragment.readerView.mCurrentChapterItem!!.locked)
        SwitchClickListener(fragment, 17).onClick(fragment.readerView)
        // The unlock arrives asynchronously, so it is polled; the id check shows the reader stayed
        // on the same chapter.
        await { fragment.readerView.mCurrentChapterItem?.locked == false }
        assertEquals(101003, fragment.readerView.mCurrentChapterItem!!.chapterId)
    }

    @Test
    fun theGuidesArePutAwayAndThePageIsDrawnIntoALoadedBitmap() {
        val fragment = open(101)
        // Two different guides are put away by two branches; the second guide is shown by hand
        // first so its dismissal can be seen.
        TaggedClickListener(fragment, 12).onClick(fragment.binding.readerGuider.guideReaderRoot)
        assertEquals(View.GONE, fragment.binding.readerGuider.guideReaderRoot.visibility)
        fragment.binding.guideLayout.showGuide()
        BookDetailMultiClickListener(fragment, 0).onReaderGuideClick(fragment.binding.guideLayout)
        assertEquals(View.GONE, fragment.binding.guideLayout.visibility)

        val page = fragment.binding.readerPageView
        // The bitmap takes the page view's size; after onBitmapLoaded, pixel (1, 1), near the
        // corner, must carry the theme's background colour.
        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        MultiListener(page, 0).onBitmapLoaded(bitmap)
        assertEquals(fragment.config.theme.background, bitmap.getPixel(1, 1))
    }

    /**
     * Blocks until both the chapter and the catalog are present, then idles so layout and first
     * animations have run.
     */
    private fun open(bookId: Int, chapterId: Int = 0): WelvaNoFragment {
        val fragment = ReaderSession.open(bookId, chapterId)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.catalog.value != null }
        idle()
        return fragment
    }

    /**
     * Runs every main-looper task due within the next second, long enough for the bars' slides to
     * end.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}
