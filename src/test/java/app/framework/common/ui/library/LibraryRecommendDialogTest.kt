/*
 * Robolectric tests for the library tab's recommend dialog. They cover four cases: the dialog
 * shows on a first opening, stays away on a second opening after a close, is added while the
 * activity is stopped and filled once it resumes, and behaves correctly across an activity
 * recreate. The dialog is found only by its child-fragment tag. It is looked for by polling,
 * because it can appear only after work that finishes off the main thread.
 */
package app.framework.common.ui.library

import android.os.Looper
import android.widget.GridLayout
import app.framework.common.ui.StandInServer
import app.framework.common.ui.library.dialog.LibraryRecommendDialog
import app.framework.common.ui.libraryTab
import app.framework.common.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The library's recommend dialog: shown the first time the shelf opens, and not again. */
@RunWith(RobolectricTestRunner::class)
class LibraryRecommendDialogTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        // Runs before every test, so each test starts on the store the rule sets up under this
        // name with a user.
        standIn.ownStore("device-library-recommend", user = true)
    }

    /** The tab's recommendation dialog once it shows, or null if it hasn't after [tries] looks 20 ms apart. */
    private fun dialogOf(tab: LibraryFragment, tries: Int = 3000): LibraryRecommendDialog? {
        // Each try idles the main looper, so work posted back from other threads runs, and then
        // sleeps 20 ms. The default 3000 tries give up after about 60 s.
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            (tab.childFragmentManager.findFragmentByTag("LibraryRecommendDialog") as LibraryRecommendDialog?)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun recommendedBooksComeUpOnce() {
        val dialog = dialogOf(libraryTab())!!
        // The books grid must hold between 1 and 6 child views.
        assertTrue(dialog.requireView().findViewById<GridLayout>(R.id.library_recommend_books).childCount in 1..6)
        dialog.requireView().findViewById<android.view.View>(R.id.library_recommend_close).performClick()
        // Only 300 tries, about 6 s, are used here, because a dialog that is expected not to come
        // always costs the whole wait.
        assertNull(dialogOf(libraryTab(), tries = 300))
    }

    /** The main screen on its library tab, and the tab it shows (another after a turn). */
    private fun libraryHost(): Pair<ActivityController<MainActivity>, () -> LibraryFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        shadowOf(Looper.getMainLooper()).idle()
        // The lambda looks the fragment up again on each call, because recreate() replaces both
        // the activity and its fragments. Keeping the old instance would read a destroyed tab.
        return controller to { controller.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment }
    }

    @Test
    fun booksThatArriveWhileTheAppIsLeftComeUpOnReturn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        // The activity is paused and stopped before the lookup, so the dialog must be added to the
        // fragment manager while the tab is not on screen.
        controller.pause().stop()
        val tab = controller.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment
        assertTrue(dialogOf(tab) != null)
        controller.start().resume()
        // Only after start and resume is the dialog's grid expected to be filled.
        assertTrue(dialogOf(tab)!!.requireView().findViewById<GridLayout>(R.id.library_recommend_books).childCount in 1..6)
    }

    @Test
    fun aClosedDialogDoesNotComeBackAfterATurn() {
        val (controller, tab) = libraryHost()
        dialogOf(tab())!!.requireView().findViewById<android.view.View>(R.id.library_recommend_close).performClick()
        // Idles so the dismissal commits before recreate(). Otherwise the saved state could still
        // hold the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // A direct lookup without polling. After recreate() and an idle, the restored fragment
        // manager must hold no dialog.
        assertNull(tab().childFragmentManager.findFragmentByTag("LibraryRecommendDialog"))
    }

    @Test
    fun anOpenDialogKeepsItsBooksAfterATurn() {
        val (controller, tab) = libraryHost()
        dialogOf(tab())!!
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The safe calls turn a missing dialog or view into a null child count. `null in 1..6` is
        // false, so the assertion fails instead of throwing.
        val dialog = tab().childFragmentManager.findFragmentByTag("LibraryRecommendDialog") as LibraryRecommendDialog?
        assertTrue(dialog?.view?.findViewById<GridLayout>(R.id.library_recommend_books)?.childCount in 1..6)
    }
}
