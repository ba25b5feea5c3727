/*
 * Robolectric tests that drive the book reader screen end to end. Most build ReaderActivity
 * through open with a book id and an optional chapter id, reach its one WelvaNoFragment and that
 * fragment's ReaderView, and then turn pages, tap, drag, click panel buttons or recreate the
 * activity. They assert on chapter ids, page indexes, view visibility, drawn pixels, toasts,
 * started intents and stored options. Loading is asynchronous, so a step waits with await on a
 * condition before it reads state, and ShadowLooper idles the main looper so that posted work
 * runs. The helpers at the end build the intent, find the fragment and view, read the kept
 * progress off the main thread and join the current page's lines into one string.
 */
package app.framework.common.ui.reader

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import androidx.core.view.GravityCompat
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.tap
import app.framework.common.ui.StandInServer
import androidx.appcompat.app.AlertDialog
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.await
import app.framework.common.ui.find
import app.framework.common.ui.serverDown
import com.elritix.common.network.NetworkConfig
import com.elritix.data.getChapter
import app.framework.common.ui.texts
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.novelwolf.app.R
import com.welvano.app.view.ReaderView
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.OptionLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import page.PageContent

/**
 * Native graphics mode makes Robolectric rasterise real pixels. The tests that draw the reader
 * into a Bitmap and read getPixel depend on that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderActivityTest {

    /**
     * The get: target puts the annotation on the property's public getter, which is where JUnit
     * looks for a rule. The rule's server is also reached directly later: its base URL is written
     * back into NetworkConfig after a test has taken the server down.
     */
    @get:Rule
    val standIn = StandInServer(signOut = true)

    /** Each test opens its books afresh: the app's store outlives a test, with the pages that an earlier one left its books at. */
    @org.junit.Before
    fun noPageLeftAt() {
        // The provider is injected with the test Application first, because the progress store
        // below is reached through it.
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        // The store is cleared on Schedulers.io and waited on with blockingAwait, so it is empty
        // before the test body opens a book. keptProgress reads the same store off the main thread
        // in the same way.
        io.reactivex.Completable.fromAction { RepositoryProvider.getBookRepository().dataSource.database.provider.db.progressStore().clearAll() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
    }

    /**
     * Walks book 101 from its start to the end page. With chapterId left at 0, the reader opens at
     * 101001, and the walk ends at 101004, the last of the four chapters the catalog lists
     * elsewhere.
     */
    @Test
    fun opensBookAtFirstChapterAndTurnsPagesAcrossChapters() {
        val activity = open(101).get()
        val reader = readerOf(activity)
        // The next chapter has to be loaded before the turns below cross out of the first chapter,
        // because the assertion right after them reads the new chapter without waiting.
        await { reader.mCurrentChapterItem != null && reader.mNextChapterItem != null }

        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        assertTrue(text(reader).startsWith("The tide came in grey and slow"))

        // N pages have indexes 0 to N-1, so N turns cross the boundary. With 3 pages, two turns
        // reach index 2 and the third lands on 101002 at index 0.
        val firstChapterPages = reader.mCurrentChapterItem!!.pages.size
        repeat(firstChapterPages) { reader.turnToNextPage() }
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(0, reader.pageIndex)

        // One turn back from the start of 101002 lands on the first chapter's last index, which is
        // 2 in the 3-page example.
        reader.turnToPreviousPage()
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(firstChapterPages - 1, reader.pageIndex)
        // The menu's progress names the page reached: the chapter's last.
        assertEquals("100%", fragmentOf(activity).requireView().findViewById<TextView>(R.id.reader_setting_progress_text).text.toString())

        // The loop runs until the reader stands on the last page of a chapter with no
        // nextChapterId. The await after each turn holds the loop until the following chapter is
        // loaded, or is known not to exist, so no turn reaches a chapter boundary before its
        // neighbour is ready.
        while (reader.mCurrentChapterItem!!.nextChapterId != null || !reader.isLastPage()) {
            reader.turnToNextPage()
            await { reader.mNextChapterItem != null || reader.mCurrentChapterItem!!.nextChapterId == null }
        }
        assertEquals(101004, reader.mCurrentChapterItem!!.chapterId)
        // A tap on the last page's forward side opens the end page.
        tap(reader, reader.viewWidth - 1f, reader.viewHeight / 2f)
        assertEquals("You have reached the end of this book.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Robolectric's nextStartedActivity takes the intent off its queue. The read after the
        // swipe therefore sees the intent that the swipe started, not this one.
        val end = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(app.framework.common.ui.reader.end.EndActivity::class.java.name, end.component!!.className)
        assertEquals(101, end.getIntExtra("book_id", 0))
        // So does a swipe past it.
        drag(reader, reader.viewWidth * 0.9f, reader.viewWidth * 0.1f, reader.viewHeight / 2f)
        assertEquals(101, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.getIntExtra("book_id", 0))

        // The sticky battery broadcast carries level 50 of scale 100. Idling the main looper
        // delivers it to the reader's receiver, which yields batteryLevel 50.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100))
        ShadowLooper.idleMainLooper()
        assertEquals(50, reader.batteryLevel)

        // The menu's top bar names the book.
        tap(reader, reader.viewWidth / 2f, reader.viewHeight / 2f)
        await { activity.findViewById<TextView>(R.id.reader_book_name).text.toString() == "The Lantern Keeper" }
    }

    /**
     * The router is given a read link and must produce an intent for ReaderActivity. The path
     * segments after novel/read carry the book id 101 and the chapter id 101002.
     */
    @Test
    fun theRoutersReadLinkOpensTheLinkedChapter() {
        // A plain set-up Activity serves as the router's context, so the intent it starts can be
        // read back from that activity's shadow.
        val context = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        app.ui.navigation.UrlRouter.openUri(context, android.net.Uri.parse("novelwolf://navigator/novel/read/101/101002"))
        val link = org.robolectric.Shadows.shadowOf(context).nextStartedActivity
        // resolveActivity checks the intent against the manifest, not just its component, so the
        // link really resolves to ReaderActivity.
        assertEquals(ReaderActivity::class.java.name, context.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // The reader is built from the router's own intent, so the chapter it shows comes from
        // what the link carried.
        val reader = readerOf(Robolectric.buildActivity(ReaderActivity::class.java, link).setup().get())
        await { reader.mCurrentChapterItem != null }
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
    }

    /**
     * The w300dp-h160dp screen is small enough that the first chapter spans several pages.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w300dp-h160dp")
    fun aRecreatedScreenShowsThePageBeingRead() {
        // Opened at a chapter (as the catalog opens it).
        val controller = open(101, chapterId = 101001)
        val reader = readerOf(controller.get())
        await { reader.mNextChapterItem != null }
        // N - 1 turns reach the last page of 101001, the N-th enters 101002 at index 0, and the
        // extra one moves to index 1. With 4 pages, 5 turns end at 101002, page 1.
        repeat(reader.mCurrentChapterItem!!.pages.size + 1) { reader.turnToNextPage() }
        // recreate runs the activity through a configuration change, like turning the phone, while
        // keeping the same controller.
        controller.recreate()
        val again = readerOf(controller.get())
        await { again.mCurrentChapterItem != null }
        assertEquals(101002, again.mCurrentChapterItem!!.chapterId)
        assertEquals(1, again.pageIndex)
        // The process ended while the app was away: the screen made from its saved state shows that page too.
        val saved = android.os.Bundle()
        // The controller goes through pause, saveInstanceState, stop and destroy in lifecycle
        // order. saveInstanceState fills the Bundle with what the activity keeps.
        controller.pause().saveInstanceState(saved).stop().destroy()
        // A new activity is built with the same intent and handed the saved Bundle through
        // setup(saved), as Android does after the process has been killed.
        val restored = readerOf(Robolectric.buildActivity(ReaderActivity::class.java, controller.intent).setup(saved).get())
        await { restored.mCurrentChapterItem != null }
        assertEquals(101002 to 1, restored.mCurrentChapterItem!!.chapterId to restored.pageIndex)
    }

    /**
     * Covers the touch zones: the left and right sides turn pages, the top and bottom bands of the
     * middle column turn back and forward, and the centre toggles the menu.
     */
    @Test
    fun tapsAtThePageSidesTurnPagesAndTheMiddleOpensTheMenu() {
        // In big letters the first chapter takes more than one page.
        OptionLoader.save(RuntimeEnvironment.getApplication(), group.deny.reader.config.OptionConfig().apply { textSize = 26 })
        val activity = open(101).get()
        val reader = readerOf(activity)
        // The taps below are placed as fractions of viewWidth and viewHeight, so the view must
        // have been measured first.
        await { reader.mCurrentChapterItem != null && reader.mNextChapterItem != null && reader.viewWidth > 0 }
        val w = reader.viewWidth.toFloat()
        val h = reader.viewHeight.toFloat()
        val pages = reader.mCurrentChapterItem!!.pages.size
        assertTrue(pages > 1)

        // A slow drag turns back in the book's first chapter too, and two quick taps turn two pages.
        tap(reader, w * 0.9f, h / 2)
        drag(reader, w * 0.1f, w * 0.9f, h / 2)
        assertEquals(101001 to 0, reader.mCurrentChapterItem!!.chapterId to reader.pageIndex)
        // Two down/up pairs start 150 ms apart and each is held for 50 ms. They are fed by hand
        // rather than with tap, so that their timing is fixed and the pair counts as two quick
        // taps.
        val t = android.os.SystemClock.uptimeMillis()
        for (down in listOf(t, t + 150)) {
            // Before each tap the next chapter must be loaded, since the second tap may cross into
            // 101002.
            await { reader.mNextChapterItem != null }
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, h / 2, 0))
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, w * 0.9f, h / 2, 0))
        }
        // From page 0, two forward taps land on index 2 when the chapter has more than two pages.
        // With exactly two pages, the second tap crosses into 101002 at index 0.
        assertEquals(if (pages > 2) 101001 to 2 else 101002 to 0, reader.mCurrentChapterItem!!.chapterId to reader.pageIndex)
        // Each back tap needs either a page behind it in this chapter or a loaded previous chapter
        // to go to.
        repeat(2) {
            await { reader.mPreChapterItem != null || reader.pageIndex > 0 }
            tap(reader, w * 0.1f, h / 2)
        }
        assertEquals(101001 to 0, reader.mCurrentChapterItem!!.chapterId to reader.pageIndex)
        // From 101001 page 0, one forward tap per page crosses into 101002. One back tap then
        // returns to 101001, and a leftward drag goes forward again.
        repeat(pages) { tap(reader, w * 0.9f, h / 2) }
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
        tap(reader, w * 0.1f, h / 2)
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        drag(reader, w * 0.9f, w * 0.1f, h / 2)
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
        // The strip along the top of the page's middle turns back, as the strip along its foot turns on.
        tap(reader, w / 2, h * 0.24f)
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        tap(reader, w / 2, h * 0.9f)
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)

        // A drag called off (pulled back past its start) leaves the next tap in the middle to open the menu.
        val t2 = android.os.SystemClock.uptimeMillis()
        // Down at 50% of the width, moves to 30% and then to 70%. Action 0 is
        // MotionEvent.ACTION_DOWN. The gesture goes one way and is then pulled back past where it
        // began.
        listOf(0.5f, 0.3f, 0.7f).forEachIndexed { i, x ->
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t2, t2 + i * 100L, if (i == 0) 0 else android.view.MotionEvent.ACTION_MOVE, w * x, h / 2, 0))
        }
        // The up event comes 1000 ms after the down, at 70% of the width, where the last move
        // ended.
        reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t2, t2 + 1000, android.view.MotionEvent.ACTION_UP, w * 0.7f, h / 2, 0))
        // The chapter is unchanged and the centre tap opens the menu, so the called-off drag left
        // no turn pending. A second centre tap closes it.
        tap(reader, w / 2, h / 2)
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
        tap(reader, w / 2, h / 2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
        // Closed another way (Back), the menu takes the system bars with it too.
        val bars = { androidx.core.view.ViewCompat.getRootWindowInsets(activity.window.decorView)!!.isVisible(androidx.core.view.WindowInsetsCompat.Type.statusBars()) }
        // Opening the menu shows the status bars. Idling lets the inset change that was posted to
        // the looper take effect before they are read.
        tap(reader, w / 2, h / 2)
        ShadowLooper.idleMainLooper()
        assertTrue(bars())
        // Back goes through the OnBackPressedDispatcher, the same path the system button takes.
        // The menu closes and the bars are hidden again.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
        assertFalse(bars())
    }

    /**
     * The more sheet's auto-unlock switch must store the option, and its detail entry must start
     * the book detail screen for book 102.
     */
    @Test
    fun moreSheetOpensTheBookDetailAndSwitchesAutoUnlock() {
        val activity = open(102).get()
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null }
        // The dialog is shown by a fragment transaction. Idling the looper commits it, so
        // findFragmentByTag can find the dialog.
        fragment.openMoreDialog()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("ReaderMoreDialog") as ReaderMoreDialog
        dialog.binding.autoUnlock.performClick()
        // The option is checked by loading it afresh from OptionLoader, not by reading the switch,
        // so it must have been written out.
        assertTrue(OptionLoader.load(activity).autoUnlock)

        dialog.binding.moreDetail.performClick()
        val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        // The class is named as a string here. book_id goes to this screen as the String "102",
        // whereas the end page above gets it as an Int.
        assertEquals("app.framework.common.ui.bookdetail.BookDetailActivity", started.component!!.className)
        assertEquals("102", started.getStringExtra("book_id"))
    }

    /**
     * After recreate, the sheet is looked up in the new fragment's child manager, where the
     * restored dialog lives. Its switch must still reach the stored options.
     */
    @Test
    fun moreSheetTurnedWithThePhoneStillSwitchesAutoUnlock() {
        val controller = open(102)
        await { fragmentOf(controller.get()).readerView.mCurrentChapterItem != null }
        fragmentOf(controller.get()).openMoreDialog()
        ShadowLooper.idleMainLooper()
        controller.recreate()
        val dialog = fragmentOf(controller.get()).childFragmentManager.findFragmentByTag("ReaderMoreDialog") as ReaderMoreDialog
        dialog.binding.autoUnlock.performClick()
        assertTrue(OptionLoader.load(controller.get()).autoUnlock)
    }

    @Test
    fun moreSheetShowsTheReadingGuideAgain() {
        val activity = open(101).get()
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null }
        // A first run shows the guide once; a tap puts it away.
        val guide = activity.findViewById<View>(R.id.reader_guider)
        // Clicking the guide hides it. The more sheet's guide entry must then bring the same view
        // back to VISIBLE.
        guide.performClick()
        assertEquals(View.GONE, guide.visibility)

        // The more sheet is opened through its button in the layout here, not through
        // openMoreDialog as in the tests above.
        activity.findViewById<View>(R.id.more).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.findFragmentByTag("ReaderMoreDialog") as ReaderMoreDialog
        assertEquals(activity.getString(R.string.reader_more_guide), dialog.binding.moreGuide.text.toString())
        dialog.binding.moreGuide.performClick()
        assertEquals(View.VISIBLE, guide.visibility)
    }

    /**
     * Checks the five-minute idle timeout and how a touch resets it.
     */
    @Test
    fun screenStaysOnUntilFiveMinutesWithoutATouch() {
        val reader = readerOf(open(101).get())
        assertTrue(reader.keepScreenOn)
        // After 4 idle minutes the tap restarts the count. 4 more minutes is under five minutes
        // since the tap, so the screen stays on. 2 more makes 6, so it goes off.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.MINUTES)
        // The tap at (1, 1) in the top-left corner serves only as a touch here. Whatever it does
        // to the page is not checked.
        tap(reader, 1f, 1f)
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(reader.keepScreenOn)
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES)
        assertFalse(reader.keepScreenOn)
        // Reading on keeps it on again.
        tap(reader, 1f, 1f)
        assertTrue(reader.keepScreenOn)
    }

    /**
     * While a page is dragged part way, the area it has left must show drawn content and not bare
     * background.
     */
    @Test
    fun aPageDraggedAsideShowsTheNextPageBesideIt() {
        val reader = readerOf(open(101).get())
        await { reader.mCurrentChapterItem != null && reader.viewWidth > 0 }
        val (w, h) = reader.viewWidth to reader.viewHeight
        // The Bitmap matches the view's size, so the offsets the reader reports can index it
        // directly.
        val drawn = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
        // Sideways, then in the vertical mode upwards: the words right of, or below, the dragged page are the next page's.
        for ((layout, to) in listOf(animation.SlideLayout() to (0.3f to 0.5f), animation.ContinuousLayout() to (0.5f to 0.3f))) {
            // Setting pageAnimation switches the reader's page-turn layout between the two passes
            // of the loop.
            reader.pageAnimation = layout
            await { reader.mNextChapterItem != null }
            val t = android.os.SystemClock.uptimeMillis()
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, h * 0.9f, 0))
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, w * to.first, h * to.second, 0))
            reader.draw(android.graphics.Canvas(drawn))
            // For the slide, the uncovered area is every column right of pageOffsetX over the full
            // height. For the vertical mode, it is every row below pageOffsetY over the full
            // width.
            val xs = if (layout is animation.SlideLayout) reader.pageOffsetX.toInt() until w else 0 until w
            val ys = if (layout is animation.SlideLayout) 0 until h else reader.pageOffsetY.toInt() until h
            // A single pixel that differs from backgroundColour in that area is enough to pass.
            // The scan stops at the first such pixel.
            assertTrue(xs.any { x -> ys.any { y -> drawn.getPixel(x, y) != reader.backgroundColour } })
            // The cancel ends the gesture, and a turn back follows before the loop tries the next
            // layout.
            reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
            reader.turnToPreviousPage()
        }
    }

    /**
     * The drag moves in five even steps, 100 ms apart. From 90 to 10, for example, the moves land
     * at 74, 58, 42, 26 and 10.
     */
    private fun drag(view: View, fromX: Float, toX: Float, y: Float) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..5) {
            val x = fromX + (toX - fromX) * i / 5
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 100L, android.view.MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // Held still before it is let go: no fling.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 990, android.view.MotionEvent.ACTION_MOVE, toX, y, 0))
        // The up event comes 10 ms after the final still move, at the same point, so the measured
        // velocity is near zero.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000, android.view.MotionEvent.ACTION_UP, toX, y, 0))
        // Idling runs the work the gesture posted to the main looper, such as a page turn or a
        // seek bar callback, before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Font, theme and page mode changed in the panel must re-paginate the open chapter and be in
     * effect when the book is opened again.
     */
    @Test
    fun settingsChangeThePagesAndAreKeptForTheNextRun() {
        val controller = open(101)
        val reader = readerOf(controller.get())
        await { reader.mCurrentChapterItem != null }
        val pagesBefore = reader.mCurrentChapterItem!!.pages.size

        val root = controller.get().window.decorView
        // Four clicks on the bigger-font button end at text size 26, which is asserted after the
        // reload below.
        repeat(4) { root.findViewById<View>(R.id.reader_setting_font_big).performClick() }
        root.findViewById<View>(R.id.reader_setting_theme_6).performClick()
        // The night panel is dark under its light words.
        val panel = root.findViewById<View>(R.id.reader_setting_view).let { (it as android.view.ViewGroup).getChildAt(0) }
        assertEquals(0xFF1C1C1C.toInt(), (panel.background.current as android.graphics.drawable.ColorDrawable).color)
        assertEquals(0xFFE0E0E0.toInt(), root.findViewById<android.widget.TextView>(R.id.reader_setting_next).currentTextColor)
        val spacing = root.findViewById<android.widget.CompoundButton>(R.id.reader_setting_line_1)
        // The spacing radio's button tint and the brightness bar's track tint are checked for the
        // view's present drawable state, so they match the panel's text colour.
        assertEquals(0xFFE0E0E0.toInt(), androidx.core.widget.CompoundButtonCompat.getButtonTintList(spacing)!!.getColorForState(spacing.drawableState, 0))
        val brightness = root.findViewById<android.widget.SeekBar>(R.id.reader_setting_brightness_progress)
        assertEquals(0xFFE0E0E0.toInt(), brightness.progressBackgroundTintList!!.getColorForState(brightness.drawableState, 0))
        root.findViewById<View>(R.id.reader_setting_animation_vertical).performClick()
        // The page count grows because of the larger font. The vertical-mode click is checked
        // separately by the pageAnimation type.
        assertTrue(reader.mCurrentChapterItem!!.pages.size > pagesBefore)
        assertTrue(reader.pageAnimation is animation.ContinuousLayout)
        // The first activity is destroyed before the options are loaded, so what the settings
        // wrote is read back from storage.
        controller.pause().stop().destroy()

        val config = OptionLoader.load(RuntimeEnvironment.getApplication())
        assertEquals(26, config.textSize)
        assertTrue(config.isDarkMode())
        // A fresh activity for the same book has to restore the theme button, its ring, the text
        // size, the background and the page mode from the saved options.
        val reopened = open(101).get()
        val again = readerOf(reopened)
        await { again.mCurrentChapterItem != null }
        assertTrue(reopened.findViewById<android.widget.RadioButton>(R.id.reader_setting_theme_6).isChecked)
        // The chosen theme's button is ringed; the others are not.
        assertTrue(reopened.findViewById<View>(R.id.reader_setting_theme_6).foreground.current is android.graphics.drawable.GradientDrawable)
        assertFalse(reopened.findViewById<View>(R.id.reader_setting_theme_1).foreground.current is android.graphics.drawable.GradientDrawable)
        assertEquals(26, again.mLayout.textSizeSp)
        assertEquals(config.theme.background, again.backgroundColour)
        assertTrue(again.pageAnimation is animation.ContinuousLayout)
    }

    /**
     * The w300dp-h400dp screen is set for this test's page count and for the seek bar being
     * dragged across its full width.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w300dp-h400dp")
    fun theLineSpacingAndABrightnessSetOnTheBarApplyAndAreKept() {
        val controller = open(101)
        val activity = controller.get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null && reader.viewWidth > 0 }
        val pages = reader.mCurrentChapterItem!!.pages.size
        // The centre tap opens the menu, and the display button switches it to the display
        // settings, where the spacing and brightness controls are.
        tap(reader, reader.viewWidth / 2f, reader.viewHeight / 2f)
        activity.findViewById<View>(R.id.reader_settings_display).performClick()
        ShadowLooper.idleMainLooper()
        // The widest spacing puts the chapter on more pages.
        activity.findViewById<View>(R.id.reader_setting_line_3).performClick()
        assertTrue("$pages", reader.mCurrentChapterItem!!.pages.size > pages)
        // The screen follows the system's brightness until its button is turned off; the bar then sets it.
        val bar = activity.findViewById<android.widget.SeekBar>(R.id.reader_setting_brightness_progress)
        // While the system-brightness button is on, the bar is disabled and the window has no
        // override. BRIGHTNESS_OVERRIDE_NONE is the window's default value.
        assertFalse(bar.isEnabled)
        assertEquals(android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.window.attributes.screenBrightness)
        // Turning the system button off enables the bar. Dragging it from 0 to its full width sets
        // the window's brightness to the top value, 1f.
        activity.findViewById<View>(R.id.reader_setting_brightness_system).performClick()
        drag(bar, 0f, bar.width.toFloat(), bar.height / 2f)
        assertEquals(1f, activity.window.attributes.screenBrightness)
        controller.pause().stop().destroy()

        // Reopened, the book applies the stored brightness to the new window and shows the widest
        // spacing checked.
        val again = open(101).get()
        await { readerOf(again).mCurrentChapterItem != null }
        assertEquals(1f, again.window.attributes.screenBrightness)
        assertTrue(again.findViewById<android.widget.CompoundButton>(R.id.reader_setting_line_3).isChecked)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w300dp-h160dp")
    fun theSettingsPanelStaysOpenWhileItsSettingsAndThePageSizeChange() {
        val activity = open(101).get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null && reader.viewWidth > 0 }
        // Away from the first page, where a larger font puts the text read on another page.
        repeat(2) { reader.turnToNextPage() }
        tap(reader, reader.viewWidth / 2f, reader.viewHeight / 2f)
        activity.findViewById<View>(R.id.reader_setting_font_big).performClick()
        activity.findViewById<View>(R.id.reader_setting_theme_6).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
        // The system bars that the menu shows take height from the page: the text is laid out anew.
        reader.layoutParams = reader.layoutParams.apply { height = reader.viewHeight / 2 }
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
    }

    /**
     * The w160dp-h220dp screen makes chapter 101002 span more than one page, so a turned page has
     * a text position greater than 0.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun leavingTheReaderKeepsThePageReadInTheHistoryWhereTheBookOpensNextTime() {
        val controller = open(101, chapterId = 101002)
        val fragment = fragmentOf(controller.get())
        // The catalog must be loaded too, because the kept progress records the chapter's row in
        // it.
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mAdapter.chapters.isNotEmpty() }
        fragment.readerView.turnToNextPage()
        // currentRange().first is the text position where the shown page begins. It is greater
        // than 0 once the reader has moved past the chapter's first page.
        val page = fragment.readerView.currentRange().first
        assertTrue(page > 0)
        // The progress is written asynchronously after pause, so the check below polls until the
        // stored row matches.
        controller.pause()
        // The chapter's row in the catalog (the second) and the page's text position are kept.
        await {
            val kept = keptProgress(101)
            // indexPosition 1 is the second catalog row, counting from 0, which holds 101002.
            // chapterPosition must equal the text position of the page being shown.
            kept != null && kept.chapterId == 101002 && kept.indexPosition == 1 && kept.chapterPosition == fragment.readerView.currentRange().first
        }
        // Opened again from the book's start (as the library and the history open it), the reader shows that page.
        controller.stop().destroy()
        // Opened with chapterId 0, the reader takes the kept progress. It lands on 101002 at the
        // same text position, not at the book's start.
        val again = readerOf(open(101).get())
        await { again.mCurrentChapterItem != null }
        assertEquals(101002 to page, again.mCurrentChapterItem!!.chapterId to again.currentRange().first)
    }

    /**
     * When the chapter is read with no network, there is no catalog to give a row. The kept
     * progress must still hold row 1 from the earlier online visit, along with the new page
     * position.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun leavingAChapterReadOfflineKeepsItsPageAndTheCatalogRowKeptBefore() {
        val online = open(101, chapterId = 101002)
        await { fragmentOf(online.get()).let { it.mAdapter.chapters.isNotEmpty() && it.readerView.mCurrentChapterItem != null } }
        // The online visit shows 101002 with the catalog loaded and then closes, which keeps its
        // progress with row 1.
        online.pause().stop().destroy()
        // Kept as the download jobs keep it; then, with no network, it opens with no catalog.
        RepositoryProvider.getBookRepository().getChapter(101, 101002, false).blockingGet()
        serverDown()
        val controller = open(101, chapterId = 101002)
        val fragment = fragmentOf(controller.get())
        // Only the chapter is awaited: offline, the catalog does not arrive.
        await { fragment.readerView.mCurrentChapterItem != null }
        fragment.readerView.turnToNextPage()
        controller.pause()
        await {
            val kept = keptProgress(101)
            // The position must be greater than 0, so that it reflects the turned page and not the
            // chapter's start.
            kept != null && kept.indexPosition == 1 && kept.chapterPosition == fragment.readerView.currentRange().first && kept.chapterPosition > 0
        }
    }

    /**
     * Opening at 101002 also loads 101001 as the previous chapter. Only the chapter shown should
     * be marked read.
     */
    @Test
    fun theCatalogMarksReadTheChapterShownNotTheOneLoadedBeforeIt() {
        val fragment = fragmentOf(open(101, chapterId = 101002).get())
        // Idling after the wait lets the adapter take the latest read state before its rows are
        // built.
        await { fragment.readerView.mPreChapterItem != null && fragment.mAdapter.chapters.isNotEmpty() }
        ShadowLooper.idleMainLooper()
        val catalog = fragment.binding.readerCatalog
        // Each call builds a row afresh with a null convertView, so it reflects the adapter's data
        // at that moment.
        val state = { row: Int -> catalog.adapter.getView(row, null, catalog).findViewById<TextView>(R.id.index_item_state).text.toString() }
        val read = fragment.getString(R.string.catalog_read)
        assertEquals(read, state(1))
        assertFalse(read == state(0))
    }

    /**
     * A bookmark open that fails while the server is down must not leave its text position behind
     * for the chapter opened next.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun aBookmarksChapterThatFailedToLoadLeavesItsPositionToNoOtherChapter() {
        val fragment = fragmentOf(open(101, chapterId = 101002).get())
        val reader = fragment.readerView
        await { reader.mCurrentChapterItem != null }
        serverDown()
        // test() subscribes a TestObserver to the errors stream before the failing load, so the
        // error is caught as it is emitted.
        val failed = fragment.bookReaderViewModel.errors.test()
        // 101004 at text position 240 is asked for while the server is down. The wait below holds
        // until the error arrives.
        fragment.openAt(101004, 240)
        await { failed.valueCount() > 0 }
        // NetworkConfig.baseUrl is set back to the rule's server before the next load.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        // The first chapter, opened from the catalog, shows its first page.
        fragment.bookReaderViewModel.loadChapter(101001, 0, false)
        await { reader.mCurrentChapterItem?.chapterId == 101001 }
        assertEquals(0, reader.pageIndex)
    }

    /**
     * Switching to night mode must recolour the page, the selection, the contents drawer and its
     * rows, and switching back must return to the day theme picked before.
     */
    @Test
    fun thePanelsButtonsSwitchToNightAndOpenTheCommentsAndTheCatalog() {
        val activity = open(101).get()
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null }
        // Theme 3 is picked first so that the later switch back to day can be checked against it.
        activity.findViewById<View>(R.id.reader_setting_theme_3).performClick()
        activity.findViewById<View>(R.id.reader_setting_mode).performClick()
        assertTrue(OptionLoader.load(activity).isDarkMode())
        assertEquals(fragment.config.theme.background, fragment.readerView.backgroundColour)
        // A paragraph picked on the night page is drawn in a blue light enough to read.
        val reader = fragment.readerView
        // The first line of the current page is found so that the long-press point can be put just
        // inside its top edge.
        val line = (reader.currentPageView!!.page.content as PageContent.Text).lines.first()
        assertTrue(reader.currentPageView!!.selectTextAt(1f, line.top + 1f))
        val drawn = android.graphics.Bitmap.createBitmap(reader.width, reader.height, android.graphics.Bitmap.Config.ARGB_8888)
        reader.draw(android.graphics.Canvas(drawn))
        // All the pixels are copied into one array, so the predicate below can scan them in a
        // single pass.
        val pixels = IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
        // A pixel passes if its blue is above 0xC0, its red is above 0x60, and its blue exceeds
        // its red by more than 0x30. For example, red 0x80 and blue 0xE0 passes, since 0xE0 is
        // greater than 0xB0.
        assertTrue(pixels.any { android.graphics.Color.blue(it) > 0xC0 && android.graphics.Color.red(it) > 0x60 && android.graphics.Color.blue(it) > android.graphics.Color.red(it) + 0x30 })

        activity.findViewById<View>(R.id.reader_setting_send_comments).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("CommentFloatFragment"))
        // The bookmarks tab is selected first, so that the catalog button must be the thing that
        // switches the drawer back to contents.
        fragment.binding.tableMark.performClick()
        activity.findViewById<View>(R.id.reader_setting_catalog).performClick()
        assertTrue(fragment.binding.tableContent.isSelected)
        // The contents drawer takes the night's colours, its open tab marked.
        assertEquals(fragment.config.theme.background, (fragment.binding.readerCatalogPanel.background as android.graphics.drawable.ColorDrawable).color)
        assertEquals(0xFFE8833A.toInt(), fragment.binding.tableContent.currentTextColor)
        assertEquals(android.graphics.Color.WHITE, fragment.binding.tableMark.currentTextColor)
        val noBookmarks = find(fragment.binding.bookmarkStatusLayout, fragment.getString(R.string.no_bookmarks)) as android.widget.TextView
        assertEquals(android.graphics.Color.WHITE, noBookmarks.currentTextColor)
        await { fragment.mAdapter.count > 1 }
        // The row taken is the first chapter that is not the selected one, so its title shows the
        // plain row colour and not the selected chapter's highlight.
        val row = fragment.mAdapter.getView(fragment.mAdapter.chapters.indexOfFirst { it.id != fragment.mAdapter.selectedChapterId }, null, fragment.binding.readerCatalog)
        assertEquals(android.graphics.Color.WHITE, row.findViewById<android.widget.TextView>(R.id.index_item_title).currentTextColor)
        // Day again is the day colour picked before night.
        activity.findViewById<View>(R.id.reader_setting_mode).performClick()
        assertTrue(activity.findViewById<android.widget.RadioButton>(R.id.reader_setting_theme_3).isChecked)
        // The assertion pairs the button reader_setting_theme_3 with OptionConfig.THEMES[2].
        assertEquals(OptionConfig.THEMES[2].background, fragment.readerView.backgroundColour)
    }

    /**
     * On the w300dp-h160dp screen, the first chapter has more than two pages, so the bar has
     * positions to move between.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w300dp-h160dp")
    fun thePanelsPageBarShowsThePageAndDraggingItTurnsToThePageLetGoOn() {
        val activity = open(101).get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null && reader.viewWidth > 0 }
        val pages = reader.mCurrentChapterItem!!.pages.size
        assertTrue(pages > 2)
        reader.turnToNextPage()
        tap(reader, reader.viewWidth / 2f, reader.viewHeight / 2f)
        val bar = activity.findViewById<android.widget.SeekBar>(R.id.reader_setting_progress)
        // The bar runs from 0 to pages - 1 and shows the index of the current page. With 5 pages,
        // max is 4, and after one turn progress is 1.
        assertEquals(pages - 1, bar.max)
        assertEquals(1, bar.progress)

        // Let go at the bar's right end, the drag turns to the chapter's last page, and the bar
        // stays on that page.
        drag(bar, 0f, bar.width.toFloat(), bar.height / 2f)
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(pages - 1, reader.pageIndex)
        assertEquals(pages - 1, bar.progress)
    }

    @Test
    fun theGuidesShowOnceAndATapPutsThemAway() {
        // The app's preferences outlive a test: start as on a first run.
        preference.AppPreferences.mPreferences2.edit().remove("reader_guide_shown").remove("reader_mode_guide_shown").commit()
        val activity = open(101).get()
        val guide = activity.findViewById<View>(R.id.reader_guider)
        assertEquals(View.VISIBLE, guide.visibility)
        guide.performClick()
        assertEquals(View.GONE, guide.visibility)

        // The reading-mode tips come at the second page change when it opens a chapter.
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null && reader.viewWidth > 0 }
        // The menu's first opening brings the settings guide; a tap steps contents, night, settings, then closes both.
        tap(reader, reader.viewWidth / 2f, reader.viewHeight / 2f)
        // The settings guide is bound as a ReaderSettingBinding, so its bubbles and its catalog
        // button can be reached by id.
        val settings = app.binding.ReaderSettingBinding.bind(activity.findViewById(R.id.reader_settings_guide))
        assertEquals(View.VISIBLE, settings.bubbleCatalog.visibility)
        // The guide steps through bubbles placed next to the panel's buttons, so the catalog
        // button must have been laid out before the first step.
        await { settings.readerSettingCatalog.height > 0 }
        settings.root.performClick()
        assertEquals(View.VISIBLE, settings.bubbleMode.visibility)
        settings.root.performClick()
        assertEquals(View.VISIBLE, settings.bubbleDisplay.visibility)
        settings.root.performClick()
        assertEquals(View.GONE, settings.root.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reader_setting_background).visibility)
        // Clicking catalog position 1 opens 101002. That page change opens a chapter, which brings
        // up the mode tips.
        activity.findViewById<android.widget.ListView>(R.id.reader_catalog).performItemClick(null, 1, 1)
        await { reader.mCurrentChapterItem!!.chapterId == 101002 }
        // The loading indicator must be gone before the tips can be checked.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reader_loading_indicator).visibility)
        val tips = activity.findViewById<GuideLayout>(R.id.guide_layout)
        assertEquals(View.VISIBLE, tips.visibility)
        tips.performClick()
        assertEquals(View.GONE, tips.visibility)

        // A second activity must not show the first guide, because dismissing it was stored.
        val again = open(101).get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.reader_guider).visibility)
    }

    @Test
    fun backOverTheSettingsGuidePutsItAwayWithTheMenu() {
        // Only the reading guide's flag is cleared, so the settings guide takes the first-run path
        // when the menu opens.
        preference.AppPreferences.mPreferences2.edit().remove("reader_guide_shown").commit()
        val activity = open(101).get()
        activity.findViewById<View>(R.id.reader_guider).performClick()
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null }
        // The menu is opened directly, which brings up the settings guide over it.
        fragment.setMenuVisible(true)
        val guide = activity.findViewById<View>(R.id.reader_settings_guide)
        assertEquals(View.VISIBLE, guide.visibility)
        // Back has to close both the guide and the menu at once.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE to View.GONE, guide.visibility to activity.findViewById<View>(R.id.reader_setting_background).visibility)
    }

    /**
     * When the catalog row of the chapter being read is scrolled out of view, a pointer shows its
     * direction and scrolls to it on a click.
     */
    @Test
    fun theCatalogPointsAtTheChapterBeingReadWhileItsRowIsOutOfSight() {
        val activity = open(101, chapterId = 101002).get()
        val fragment = fragmentOf(activity)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.catalog.value != null }
        ShadowLooper.idleMainLooper()
        val catalog = activity.findViewById<android.widget.ListView>(R.id.reader_catalog)
        // measure(0, 0) passes UNSPECIFIED specs, which yields the row's natural height.
        val row = catalog.adapter.getView(0, null, catalog).apply { measure(0, 0) }.measuredHeight
        // A catalog one row high, at its top: the row of chapter 2 is below.
        val layOut = {
            catalog.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY))
            catalog.layout(0, 0, 600, row)
        }
        layOut()
        val pointer = activity.findViewById<View>(R.id.reader_catalog_position_pointer)
        assertEquals(View.VISIBLE, pointer.visibility)
        val below = activity.findViewById<TextView>(R.id.reader_catalog_position_pointer_bottom)
        assertEquals(View.VISIBLE to "Chapter being read ↓", below.visibility to below.text.toString())

        // The pointer's click scrolls the list. A second layout pass applies the scroll, so that
        // firstVisiblePosition reads 1 and the pointer is hidden.
        pointer.performClick()
        layOut()
        assertEquals(1, catalog.firstVisiblePosition)
        assertEquals(View.GONE, pointer.visibility)
    }

    /**
     * Adding a bookmark, opening it from the bookmarks list, removing it, and opening a chapter
     * from the catalog.
     */
    @Test
    fun catalogAndBookmarksOpenTheirPages() {
        val activity = open(101).get()
        val fragment = fragmentOf(activity)
        val reader = fragment.readerView
        await { reader.mCurrentChapterItem != null && reader.mNextChapterItem != null }
        val pages = reader.mCurrentChapterItem!!.pages.size
        // Turning once per page of the first chapter lands on 101002 at page 0, where the bookmark
        // is set.
        repeat(pages) { reader.turnToNextPage() }
        val bookmarkItem = fragment.binding.toolbar.menu.findItem(R.id.reader_menu_more_bookmark)
        // performIdentifierAction runs the toolbar item's action, as a tap on it would.
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.reader_menu_more_bookmark, 0)
        await { fragment.mViewModel.bookmarks.value!!.isNotEmpty() }
        assertEquals(101002, fragment.mViewModel.bookmarks.value!!.single().chapterId)
        // With the bookmark added, the same toolbar item's title reads Unmark.
        assertEquals("Unmark", bookmarkItem.title.toString())

        fragment.openAt(101001, 0)
        await { reader.mCurrentChapterItem!!.chapterId == 101001 }
        val bookmarks = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmarks_list)
        // openDrawer(true) is followed here by use of the bookmarks list, and openDrawer(false) at
        // the later call by use of the catalog.
        fragment.openDrawer(true)
        // The RecyclerView is measured and laid out by hand so that it creates the view holder for
        // position 0, which findViewHolderForAdapterPosition can then return.
        bookmarks.measure(0, 0); bookmarks.layout(0, 0, 600, 800)
        bookmarks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { reader.mCurrentChapterItem!!.chapterId == 101002 }

        // toggleBookmark on the bookmarked page removes the bookmark, leaving the list empty.
        fragment.toggleBookmark()
        await { fragment.mViewModel.bookmarks.value!!.isEmpty() }

        fragment.openDrawer(false)
        val catalog = activity.findViewById<android.widget.ListView>(R.id.reader_catalog)
        // Four rows for book 101. Position 3, counted from 0, is 101004.
        assertEquals(4, catalog.adapter.count)
        catalog.performItemClick(null, 3, 3)
        await { reader.mCurrentChapterItem!!.chapterId == 101004 }
    }

    /**
     * Taps on the unlock panel, on the menu's title and buttons, and on the open contents drawer
     * must not reach the page beneath, which would turn it or open the menu.
     */
    @Test
    fun tapsOnTheUnlockPanelTheMenuAndTheContentsStayOffThePage() {
        // The guide is marked as shown, so that it does not cover the views the taps are aimed at.
        preference.AppPreferences.mPreferences2.edit().putBoolean("reader_guide_shown", true).commit()
        // Once signed in, 101003 opens locked, as the wait below requires.
        ReaderSession.signIn()
        val activity = open(101, chapterId = 101003).get()
        val fragment = fragmentOf(activity)
        val reader = fragment.readerView
        await { reader.mCurrentChapterItem?.locked == true && reader.viewWidth > 0 }
        // The helper waits for the view's layout, finds its place in the window, and taps 1 px in
        // from its left edge at half its height on the decorView. The touch therefore travels down
        // through the whole view tree.
        val tapOn = { id: Int ->
            val view = activity.findViewById<View>(id)
            await { view.height > 0 }
            val at = IntArray(2).also(view::getLocationInWindow)
            tap(activity.window.decorView, at[0] + 1f, at[1] + view.height / 2f)
        }
        val menu = activity.findViewById<View>(R.id.reader_setting_background)
        // The menu is still closed after the tap on the price, so the tap did not reach the page's
        // centre.
        tapOn(R.id.unlock_price)
        assertEquals(View.GONE, menu.visibility)
        // The menu opens over the unlock panel: its title keeps it open, its contents button is reached.
        fragment.setMenuVisible(true)
        // The tap on the title does not close the menu, which a tap reaching the page's centre
        // would do.
        tapOn(R.id.reader_book_name)
        assertEquals(View.VISIBLE, menu.visibility)
        fragment.binding.tableMark.performClick()
        tapOn(R.id.reader_setting_catalog)
        assertTrue(fragment.binding.tableContent.isSelected)
        // The open contents take a tap on their chapter count.
        fragment.drawerLayout.openDrawer(activity.findViewById<View>(R.id.reader_catalog_panel), false)
        tapOn(R.id.chapters_total_des)
        assertEquals(View.GONE, menu.visibility)
        // Still 101003 at page 0: none of the taps turned a page.
        assertEquals(101003 to 0, reader.mCurrentChapterItem!!.chapterId to reader.pageIndex)
    }

    /**
     * Unlocks 101003 with the signed-in account's balance, then checks the catalog marks before
     * and after, including in a second activity and after it is recreated.
     */
    @Test
    fun lockedChapterIsUnlockedWithTheCoinsTheServerGives() {
        ReaderSession.signIn()
        val activity = open(101, chapterId = 101003).get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null }
        val locked = reader.mCurrentChapterItem!!
        assertTrue(locked.locked)
        val panel = activity.findViewById<View>(R.id.reader_unlock_panel)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("Balance: 0 coins + 20 vouchers", activity.findViewById<TextView>(R.id.unlock_balance).text.toString())
        // The catalog marks the chapter: locked, then read once unlocked and shown.
        val catalog = activity.findViewById<android.widget.ListView>(R.id.reader_catalog)
        // Catalog row 2, counted from 0, is 101003.
        val mark = { catalog.adapter.getView(2, null, catalog).findViewById<TextView>(R.id.index_item_state).text.toString() }
        assertEquals("Locked", mark())

        activity.findViewById<View>(R.id.unlock_button).performClick()
        await { reader.mCurrentChapterItem?.locked == false }
        assertEquals(101003, reader.mCurrentChapterItem!!.chapterId)
        await { mark() == "Read" }
        assertEquals(View.GONE, panel.visibility)
        assertTrue(text(reader).isNotEmpty())
        // Opened again at its first chapter, the reader's catalog still gives the chapter bought, and so after a turn of the phone.
        val controller = open(101, chapterId = 101001)
        val unlocked = { controller.get().findViewById<android.widget.ListView>(R.id.reader_catalog).let { again ->
            again.adapter.count == 4 && again.adapter.getView(2, null, again).findViewById<TextView>(R.id.index_item_state).text.toString() == "Unlocked" } }
        await { unlocked() }
        controller.recreate()
        await { unlocked() }
    }

    /**
     * After a sign-in, the catalog has to reflect the new account's purchases, and the chapter
     * being read must reload at the same page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun aSignInFromTheReaderMarksTheCatalogForTheAccountSignedIn() {
        ReaderSession.signIn()
        val activity = open(101, chapterId = 101001).get()
        val catalog = activity.findViewById<android.widget.ListView>(R.id.reader_catalog)
        val mark = { catalog.adapter.getView(2, null, catalog).findViewById<TextView>(R.id.index_item_state).text.toString() }
        await { readerOf(activity).mCurrentChapterItem != null && catalog.adapter.count == 4 }
        assertEquals("Locked", mark())
        val reader = readerOf(activity)
        reader.turnToNextPage()
        // The text position is recorded once a page has been turned, so that the reload can be
        // checked against it.
        val page = reader.currentRange().first
        assertTrue(page > 0)
        val shown = reader.mCurrentChapterItem
        // The account now signed in owns the third chapter.
        RepositoryProvider.store.network.api.batchChapters(
            com.elritix.data.network.request.ChapterBatchModel(101, intArrayOf(101003))).blockingGet()
        fragmentOf(activity).finishLogin()
        // The !== check on identity waits for a newly loaded chapter object, not just for the same
        // one staying in place.
        await { mark() == "Unlocked" && reader.mCurrentChapterItem !== shown }
        // The chapter loaded anew opens at the page that was read.
        assertEquals(101001 to page, reader.mCurrentChapterItem!!.chapterId to reader.currentRange().first)
    }

    /**
     * A locked chapter is laid out as a single page in the UNLOCK style.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun aLockedChapterShowsOneUnlockPageOfItsPreview() {
        val reader = readerOf(open(101, chapterId = 101003).get())
        await { reader.mCurrentChapterItem?.locked == true }
        val page = reader.mCurrentChapterItem!!.pages.single()
        assertEquals(com.welvano.app.model.PageItem.PageStyle.UNLOCK, page.style)
        // The page's text begins with the chapter content's first word, so the preview shown is
        // drawn from this chapter.
        assertTrue(reader.mCurrentChapterItem!!.content.startsWith(text(reader).substringBefore(' ')))
    }

    /**
     * Spends the balance on 101003, then finds 101004 unaffordable. Its payment sheet ends in a
     * failed purchase that the server records as unpaid, also after the activity is recreated.
     */
    @Test
    fun shortBalanceOpensThePaymentSheetWhosePurchaseEndsUnpaid() {
        ReaderSession.signIn()
        val controller = open(101, chapterId = 101003)
        val activity = controller.get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null }
        activity.findViewById<View>(R.id.unlock_button).performClick()
        // Unlocking 101003 must finish, and 101004 must be loaded, before the turns below can
        // cross into it.
        await { reader.mCurrentChapterItem?.locked == false && reader.mNextChapterItem != null }
        reader.turnToNextPage()
        repeat(reader.mCurrentChapterItem!!.pages.size) { reader.turnToNextPage() }
        await { reader.mCurrentChapterItem!!.chapterId == 101004 }

        assertTrue(reader.mCurrentChapterItem!!.locked)
        // With the balance too low, the unlock button reads Get coins and opens the payment sheet
        // instead of unlocking.
        assertEquals("Get coins", activity.findViewById<TextView>(R.id.unlock_button).text.toString())
        activity.findViewById<View>(R.id.unlock_button).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(reader.mCurrentChapterItem!!.locked)
        // The payment sheet lists the packs; buying one orders it, and the store leaves it unpaid.
        val sheet = { ShadowDialog.getLatestDialog().window!!.decorView }
        await { texts(sheet()).any { it.startsWith("Confirm and pay") } }
        assertTrue(texts(sheet()).containsAll(listOf("Choose a pack", "Buy coins")))
        // A pack's vouchers read as on the recharge page; a pack without shows none.
        assertTrue(texts(sheet()).toString(), "+30 vouchers" in texts(sheet()) && "+0" !in texts(sheet()))
        sheet().findViewById<View>(R.id.start_purchase).performClick()
        // The failed purchase is reported in an AlertDialog. The wait holds until that dialog has
        // replaced the sheet as the latest.
        await { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(texts(sheet()).contains("Purchase failed"))
        val orders = RepositoryProvider.store.network.api.getPurchaseDetails(0, 15).blockingGet()
        // Exactly one unpaid order at this point. The second run below must bring the count to 2.
        assertEquals(1, orders.count { it.statusDesc == "unpaid" })
        assertTrue(reader.mCurrentChapterItem!!.locked)

        // Made anew (the phone turned), the reader's sheet still lists the packs and orders one.
        ShadowDialog.getLatestDialog().dismiss()
        controller.recreate()
        val again = readerOf(controller.get())
        await { again.mCurrentChapterItem?.chapterId == 101004 }
        controller.get().findViewById<View>(R.id.unlock_button).performClick()
        ShadowLooper.idleMainLooper()
        await { texts(sheet()).any { it.startsWith("Confirm and pay") } }
        sheet().findViewById<View>(R.id.start_purchase).performClick()
        await { RepositoryProvider.store.network.api.getPurchaseDetails(0, 15).blockingGet().count { it.statusDesc == "unpaid" } == 2 }
    }

    /**
     * A bulk unlock the server refuses must show the server's reason as a toast and leave the
     * chapter locked.
     */
    @Test
    fun bulkUnlockThatTheServerRefusesToastsItsReason() {
        ReaderSession.signIn()
        val activity = open(102, chapterId = 102002).get()
        val fragment = fragmentOf(activity)
        val reader = fragment.readerView
        await { reader.mCurrentChapterItem?.locked == true && reader.mPreChapterItem != null && reader.mNextChapterItem != null
            && fragment.mViewModel.catalog.value != null }
        // Vouchers spent elsewhere after the reader read the balance: 8 are left for the 20 it asks.
        app.framework.common.injection.RepositoryProvider.store.network.api.batchChapters(
            com.elritix.data.network.request.ChapterBatchModel(103, intArrayOf(103003))).blockingGet()

        activity.findViewById<View>(R.id.unlock_bulk).performClick()
        ShadowLooper.idleMainLooper()
        // The sheet is a child fragment found by its tag, after the idle above has committed it.
        val sheet = fragment.childFragmentManager.findFragmentByTag("BatchSubscribeFragment") as BatchSubscribeFragment
        // The sheet has shown its count: its button knows the price.
        await { sheet.binding.realCountText.text.isNotEmpty() }
        sheet.binding.unlockButton.performClick()
        // The toast text is matched against the server's reason word for word.
        await { ShadowToast.getTextOfLatestToast() == "INSUFFICIENT BALANCE" }
        assertTrue(fragment.readerView.mCurrentChapterItem!!.locked)
    }

    /**
     * After a chapter has been read with auto-unlock on, the recreated screen shows it again even
     * though the server is down.
     */
    @Test
    fun withAutoUnlockOnAChapterReadIsShownAgainOfflineWhenThePhoneTurns() {
        val context = RuntimeEnvironment.getApplication()
        // The stored options are loaded and saved back with autoUnlock set, which leaves the other
        // options as they were.
        OptionLoader.save(context, OptionLoader.load(context).apply { autoUnlock = true })
        val controller = open(101, chapterId = 101001)
        await { readerOf(controller.get()).mCurrentChapterItem != null }
        serverDown()
        controller.recreate()
        await { readerOf(controller.get()).mCurrentChapterItem?.chapterId == 101001 }
    }

    /**
     * With auto-unlock on, opening the locked 101003 buys it. A chapter the remaining balance
     * cannot pay for shows its unlock page without a toast.
     */
    @Test
    fun autoUnlockBuysTheLockedChapterOnOpening() {
        ReaderSession.signIn()
        val activity = open(101, chapterId = 101003).get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null }
        activity.findViewById<View>(R.id.payment_auto_unlock).performClick()
        assertTrue(OptionLoader.load(activity).autoUnlock)

        val again = readerOf(open(101, chapterId = 101003).get())
        await { again.mCurrentChapterItem?.locked == false }
        assertEquals(101003, again.mCurrentChapterItem!!.chapterId)
        // Turned to, the next one, that what is left can't pay for, shows its unlock page without a word.
        await { again.mNextChapterItem != null }
        // The next chapter is captured so the wait below can tell a newly loaded 101004 from the
        // one already held, by identity.
        val next = again.mNextChapterItem
        repeat(again.mCurrentChapterItem!!.pages.size) { again.turnToNextPage() }
        await { again.mCurrentChapterItem!!.chapterId == 101004 && again.mCurrentChapterItem !== next }
        assertTrue(again.mCurrentChapterItem!!.locked)
        // Reaching the chapter it cannot pay for must not toast the insufficient-balance reason.
        assertFalse(ShadowToast.getTextOfLatestToast() == "INSUFFICIENT BALANCE")

        // What is left (5 of the 20 vouchers) can't pay for the next one: its unlock page shows.
        val short = readerOf(open(101, chapterId = 101004).get())
        await { short.mCurrentChapterItem != null }
        assertEquals(101004, short.mCurrentChapterItem!!.chapterId)
        assertTrue(short.mCurrentChapterItem!!.locked)
    }

    /**
     * On the w160dp-h220dp screen, the first chapter spans several pages. Together they must hold
     * all of its words, in order, with each page's first line at the top.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w160dp-h220dp")
    fun aChaptersPagesHoldAllItsTextInOrderEachFromItsTop() {
        val reader = readerOf(open(101).get())
        await { reader.mCurrentChapterItem != null }
        val pages = reader.mCurrentChapterItem!!.pages.map { (it.content as PageContent.Text).lines }
        assertTrue(pages.size > 1)
        pages.forEach { assertEquals(0f, it.first().top) }
        // Words are split on runs of whitespace, so "a  b\nc" becomes a, b and c. The lines,
        // joined with single spaces, must give the same string.
        val words = reader.mCurrentChapterItem!!.content.split(Regex("\\s+")).filter { it.isNotEmpty() }
        assertEquals(words.joinToString(" "), pages.flatten().joinToString(" ") { it.text })
    }

    /**
     * A chapter laid out before the font changed must be laid out again in the new font when it is
     * reopened.
     */
    @Test
    fun aChapterReadBeforeTheFontChangedIsLaidOutInTheNewFont() {
        val activity = open(101).get()
        val fragment = fragmentOf(activity)
        val reader = fragment.readerView
        await { reader.mCurrentChapterItem != null }
        // The reader moves to 101004 first, so that 101001 is not the chapter shown when the font
        // is changed.
        fragment.openAt(101004, 0)
        await { reader.mCurrentChapterItem!!.chapterId == 101004 }
        activity.findViewById<View>(R.id.reader_setting_font_libre).performClick()
        fragment.openAt(101001, 0)
        await { reader.mCurrentChapterItem!!.chapterId == 101001 }
        val chapter = reader.mCurrentChapterItem!!
        // A fresh pagination with the current layout and view size is compared with the pages held
        // for the reopened chapter, one line text at a time.
        val fresh = reader.mLayout.paginate(chapter.chapterId, chapter.title, chapter.content, reader.viewWidth, reader.viewHeight)
        val lines = { pages: List<com.welvano.app.model.PageItem> -> pages.flatMap { (it.content as PageContent.Text).lines.map { line -> line.text } } }
        assertEquals(lines(fresh), lines(chapter.pages))
    }

    @Test
    fun afterASignInFromTheReaderAPageIsMarkedForTheSignedInReader() {
        val fragment = fragmentOf(open(101).get())
        await { fragment.readerView.mCurrentChapterItem != null }
        ReaderSession.signIn()
        val before = fragment.readerView.mCurrentChapterItem
        // The sign-in screen's result is delivered with request code 100 and RESULT_OK, as the
        // fragment would receive it.
        fragment.onActivityResult(100, android.app.Activity.RESULT_OK, null)
        // The chapter is loaded anew for the signed-in reader.
        await { fragment.readerView.mCurrentChapterItem.let { it != null && it !== before } }
        // The bookmark list fills only after the reload for the signed-in reader.
        fragment.toggleBookmark()
        await { fragment.mViewModel.bookmarks.value!!.isNotEmpty() }
    }

    /**
     * Calling generateExtraViewsOnFacebookLogin must end with the loading dialog hidden and the
     * sign_in_failed string toasted.
     */
    @Test
    fun facebookSignInFromTheReaderFailsAsUnavailable() {
        val fragment = fragmentOf(open(101).get())
        await { fragment.readerView.mCurrentChapterItem != null }
        app.framework.common.ui.reader_group.generateExtraViewsOnFacebookLogin(fragment)
        assertFalse(fragment.mLoadingDialog.isShowing)
        assertEquals(fragment.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aChapterThatCannotLoadOfflineSaysSoInTheAppsWords() {
        // The second positional argument is the chapter id, 101002.
        val fragment = fragmentOf(open(101, 101002).get())
        await { fragment.readerView.mCurrentChapterItem != null }
        serverDown()
        // With the server down, asking for the next chapter must toast the app's own network error
        // string.
        fragment.onNextChapter()
        val offline = fragment.getString(R.string.error_hint_text_network)
        await { ShadowToast.getTextOfLatestToast() == offline }
    }

    /**
     * A catalog answer that arrives while a chapter is still loading must not hide the loading
     * indicator.
     */
    @Test
    fun theCatalogShownWhileItsFirstChapterLoadsLeavesTheSpinnerOn() {
        val fragment = fragmentOf(open(101).get())
        await { fragment.readerView.mCurrentChapterItem != null }
        // As at the start: the catalog's answer is shown after the view model has asked for the chapter.
        fragment.mViewModel.loading.onNext(true)
        fragment.mViewModel.catalogState.onNext(fragment.mViewModel.catalogState.value!!)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.reader_loading_indicator).visibility)
    }

    @Test
    fun aBookTheServerDoesNotHaveSaysTheServersWordsNotTheNetworks() {
        // The night theme is stored before opening, so that the error screen is drawn in it.
        OptionLoader.save(RuntimeEnvironment.getApplication(), OptionConfig().apply { setTheme(OptionConfig.NIGHT_THEME) })
        val fragment = fragmentOf(open(999999).get())
        // Book 999999 has no data on the server. The toast must carry the server's message.
        await { ShadowToast.getTextOfLatestToast() == "NO SUCH BOOK" }
        // With no page to show, the page at night is the night's colour, not the window's white, under light words.
        val drawn = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
        fragment.readerView.draw(android.graphics.Canvas(drawn))
        assertEquals(0xFF1C1C1C.toInt(), drawn.getPixel(2, 2))
        val error = find(fragment.binding.readerStatus, fragment.getString(R.string.reader_error_text_open_book_failed)) as android.widget.TextView
        // The assertion takes the last entry of THEMES as the theme whose text colour the error
        // message must use.
        assertEquals(OptionConfig.THEMES.last().text, error.currentTextColor)
    }

    /**
     * The body runs inside assertNoUnhandledError, which makes any error not handled by the code
     * fail the test.
     */
    @Test
    fun anExpiredSessionWhileReadingIsEndedOffTheMainThread() = app.framework.common.ui.assertNoUnhandledError {
        val activity = open(101).get()
        val reader = readerOf(activity)
        await { reader.mCurrentChapterItem != null }
        val network = RepositoryProvider.store.network
        // The client's token is set to expired, so that the next request comes back as an expired
        // session.
        network.client.token = "expired"
        // A chapter not read yet: its answer says the session has expired.
        fragmentOf(activity).mViewModel.loadChapter(101003, 0, false)
        // waitFor polls until the token has been cleared, which shows that the expired answer
        // ended the session.
        assertTrue(app.framework.common.ui.waitFor { network.client.token.isEmpty() })
    }

    /**
     * The intent carries the book_id, the chapter_id, with 0 when none is given, and source set to
     * test. setup runs create, start, resume and makes the activity visible.
     */
    private fun open(bookId: Int, chapterId: Int = 0): ActivityController<ReaderActivity> {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, ReaderActivity::class.java).putExtra("book_id", bookId)
            .putExtra("chapter_id", chapterId).putExtra("source", "test")
        return Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
    }

    /**
     * single() throws if the activity holds no WelvaNoFragment or more than one.
     */
    private fun fragmentOf(activity: FragmentActivity): WelvaNoFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()

    private fun readerOf(activity: FragmentActivity): ReaderView = fragmentOf(activity).readerView

    /** The reading progress this phone keeps for [bookId], read off the main thread as the app reads it. */
    private fun keptProgress(bookId: Int) = RepositoryProvider.getBookRepository().dataSource.let { books ->
        io.reactivex.Single.fromCallable { listOfNotNull(books.database.provider.db.progressStore().getProgress(books.getUserId(), bookId)) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet().firstOrNull()
    }

    /**
     * The current page must hold PageContent.Text, or the cast throws. Its lines are joined with
     * single spaces.
     */
    private fun text(reader: ReaderView): String =
        (reader.currentPageView!!.page.content as PageContent.Text).lines.joinToString(" ") { it.text }
}
