package app.framework.common.ui.reader

import android.content.Intent
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.settings.CommonTwoDialog
import com.elritix.data.network.request.HistoryCloudSave
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import app.framework.common.widgets.StatusLayout
import com.elritix.common.network.NetworkConfig

/** The reader's view-model observers: the server's read log, the catalog, the page state, the library. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderObserversTest {

    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Test
    fun theLastReadChapterIsOfferedAndOpens() {
        ReaderSession.signIn()
        RepositoryProvider.store.network.api.saveReadLogs(HistoryCloudSave(arrayOf("101,101002"))).blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        // Also when the app was left before the question came.
        lateinit var controller: ActivityController<ReaderActivity>
        val held = nextPageHeld { controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup() }
        var fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        controller.pause().stop()
        held.triggerActions()
        await { fragment.childFragmentManager.findFragmentByTag("ReadLatestChapterDialog") != null }
        controller.start().resume()
        await { fragment.readerView.mCurrentChapterItem != null && fragment.childFragmentManager.findFragmentByTag("ReadLatestChapterDialog")?.view != null }
        assertEquals(101001, fragment.readerView.mCurrentChapterItem!!.chapterId)
        // Once the app's process ended, it is asked once again, not twice.
        val saved = android.os.Bundle()
        controller.pause().saveInstanceState(saved).stop().destroy()
        controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup(saved)
        fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        await { fragment.readerView.mCurrentChapterItem != null }
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<CommonTwoDialog>().size)
        // The question still works once the phone has turned.
        controller.recreate()
        fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        await { fragment.readerView.mCurrentChapterItem != null }

        (fragment.childFragmentManager.findFragmentByTag("ReadLatestChapterDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        await { fragment.readerView.mCurrentChapterItem?.chapterId == 101002 }
    }

    @Test
    fun theCatalogShowsItsChaptersAndTheirCount() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val catalog = activity.findViewById<ListView>(R.id.reader_catalog)
        await { catalog.adapter.count == 4 }
        assertEquals("4 chapters", activity.findViewById<TextView>(R.id.chapters_total_des).text.toString())
    }

    @Test
    fun aBookThatFailsToOpenShowsTheErrorAndItsRetryOpensIt() {
        val url = NetworkConfig.baseUrl
        NetworkConfig.baseUrl = "http://127.0.0.1:1/"
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        val status = activity.findViewById<StatusLayout>(R.id.reader_status)
        await { status.state == StatusLayout.STATE_ERROR && ShadowToast.getLatestToast() != null }

        NetworkConfig.baseUrl = url
        status.retry()
        await { fragment.readerView.mCurrentChapterItem?.chapterId == 101001 && status.state == StatusLayout.STATE_CONTENT }
    }

    @Test
    fun theAddToLibraryButtonPutsTheBookOnTheShelf() {
        ReaderSession.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.bookExtension.value == false }
        val add = activity.findViewById<View>(R.id.reader_add_to_library)
        add.performClick()
        // The shelf may tell of the book before the add's answer, and its toast, come.
        await { add.visibility == View.GONE && fragment.isCoverSelected && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.added_to_library) }
        assertEquals(1, RepositoryProvider.getBookshelfRepository().countBookShelf(101).blockingFirst())
        // The menu opened again leaves the button out: the book is in the library.
        fragment.toggleBars()
        fragment.toggleBars()
        assertEquals(View.GONE, add.visibility)
    }

    @Test
    fun theAddButtonFollowsTheReadersShelf() {
        ReaderSession.signIn()
        val fragment = ReaderSession.open(101)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.bookExtension.value == false }
        // Added from elsewhere (the book page opened over the reader), the book is in the library for the reader too.
        RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        await { fragment.mViewModel.bookExtension.value == true }
        assertEquals(View.GONE, fragment.requireActivity().findViewById<View>(R.id.reader_add_to_library).visibility)
        // Another account (here, signed out) hasn't the book on its shelf.
        ReaderSession.signOut()
        val other = ReaderSession.open(101)
        await { other.mViewModel.bookExtension.value == false }
    }

    @Test
    fun aSignInFromTheReaderKeepsTheBookOnTheShelf() {
        // Shelved signed out, the book goes to the account that signs in from the reader (a comment asks for it).
        RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        val fragment = ReaderSession.open(101)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.bookExtension.value == true }
        ReaderSession.signIn()
        fragment.finishLogin()
        await { RepositoryProvider.getBookshelfRepository().countBookShelf(101).blockingFirst() == 1 }
        // The shelf's change reaches the reader's mark before long: it stays, and the add button stays hidden.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(true, fragment.mViewModel.bookExtension.value)
        assertEquals(View.GONE, fragment.requireActivity().findViewById<View>(R.id.reader_add_to_library).visibility)
    }

    @Test
    fun aReadLinkAskingForTheLibraryPutsTheBookOnTheShelfOnOpening() {
        ReaderSession.signIn()
        val context = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        app.ui.navigation.UrlRouter.openUri(context, android.net.Uri.parse("novelwolf://navigator/novel/read/101?auto_add_library=true"))
        val link = org.robolectric.Shadows.shadowOf(context).nextStartedActivity
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, link).setup()
        val activity = reader.get()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.added_to_library) }
        assertEquals(1, RepositoryProvider.getBookshelfRepository().countBookShelf(101).blockingFirst())
        // Left open, the reader asked for the library would add the book again once the shelf no longer held it
        // (the sign-out at the end), for whoever is signed in by then: the next test's guest.
        reader.pause().stop().destroy()
    }
}
