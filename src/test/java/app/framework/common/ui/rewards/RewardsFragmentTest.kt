/*
 * Drives RewardsFragment under Robolectric against the StandInServer rule and checks what a user
 * of the rewards page sees and gets. The tests cover the check-in and its success dialog, the
 * rules dialog, claiming tasks, the activity-center row, which threads the requests run on, and a
 * failed load. Most tests show the fragment through the show helper, click views by id or by their
 * visible text, then poll with waitFor or await until the view tree or the child fragment manager
 * reflects the result. Dialogs are looked up in the fragment's childFragmentManager by tag, so the
 * tests depend on those tag strings. Two tests host the fragment in an activity controller so they
 * can drive pause, stop, resume, recreate and a saved-state restore.
 */
package app.framework.common.ui.rewards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.click
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.rewards.dialog.CheckInSuccessDialog
import app.framework.common.ui.show
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import app.framework.common.ui.await
import app.framework.common.ui.shownIn
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import androidx.fragment.app.FragmentActivity
import com.novelwolf.app.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * RobolectricTestRunner runs the Android framework on the JVM, so activities, fragments, toasts
 * and the main looper are simulated.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun checkingInShowsTheServersRewardForTheFirstDayInTheCheckInDialog() {
        // The lambda is a condition on the page's shown texts, so the test goes on from a page
        // whose text already includes "Check in".
        val fragment = RewardsFragment().apply { show(this) { "Check in" in it } }
        val shown = texts(fragment.requireView())
        // The shown list is the failure message, so a mismatch prints everything on screen;
        // containsAll ignores order and extra texts.
        assertTrue(shown.toString(), shown.containsAll(listOf("+5", "+30", "Bind your email", "+30 vouchers")))

        fragment.requireView().findViewById<View>(R.id.check_in_button).performClick()
        // The dialog arrives through a fragment transaction after the server answers, so the test
        // polls; before then findFragmentByTag gives null and the safe calls turn that into false.
        waitFor { fragment.childFragmentManager.findFragmentByTag("CheckInSuccessDialog")?.view?.isShown == true }
        // The cast throws ClassCastException if a fragment of another type holds this tag.
        val dialog = fragment.childFragmentManager.findFragmentByTag("CheckInSuccessDialog") as CheckInSuccessDialog
        assertTrue(texts(dialog.requireView()).toString(), texts(dialog.requireView()).containsAll(listOf("Checked in!", "+5", "OK")))
        // Without an ad reward its button closes it.
        dialog.requireView().findViewById<View>(R.id.reward_layout).performClick()
        // Dismissal is also a transaction, so the test waits for the tag to disappear before
        // asserting, avoiding a race.
        waitFor { fragment.childFragmentManager.findFragmentByTag("CheckInSuccessDialog") == null }
        assertNull(fragment.childFragmentManager.findFragmentByTag("CheckInSuccessDialog"))
        val firstDay = fragment.requireView().findViewById<View>(R.id.day_icon_1)
        // The first day's icon is selected only after the check-in result reaches the page, which
        // can come after the dialog closes, hence a second wait.
        waitFor { firstDay.isSelected }
        assertTrue(firstDay.isSelected)
    }

    @Test
    fun aTurnedRewardsPageStillShowsTheDayCheckedIn() {
        // setup() runs create, start, postCreate, resume and visible, so RewardsActivity attaches
        // its own RewardsFragment.
        val host = Robolectric.buildActivity(RewardsActivity::class.java).setup()
        // A lambda rather than a value because recreate replaces the activity and its fragments;
        // each call finds the current RewardsFragment again, and single() fails if there are none
        // or several.
        val shown = { host.get().supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().single() }
        shownIn(shown()) { "Check in" in it }
        shown().requireView().findViewById<View>(R.id.check_in_button).performClick()
        // Left before the answer, the page has its dialog on return.
        host.pause().stop()
        // The dialog tag must appear while the activity is still stopped, so the answer is applied
        // to a page that is not in front.
        await { shown().childFragmentManager.findFragmentByTag("CheckInSuccessDialog") != null }
        host.start().resume()
        // recreate runs a configuration change, so the fragment manager rebuilds the page and its
        // dialog from memory.
        host.recreate()
        waitFor { shown().view?.findViewById<View>(R.id.day_icon_1)?.isSelected == true }
        assertTrue(shown().requireView().findViewById<View>(R.id.day_icon_1).isSelected)
        // The check-in dialog made anew still tells the day's reward.
        val dialog = shown().childFragmentManager.findFragmentByTag("CheckInSuccessDialog")!!.requireView()
        // The dialog built by recreate must still show the day-one amount, "+5", that the first
        // test saw.
        assertTrue(texts(dialog).toString(), "+5" in texts(dialog)) // day 1 of the stand-in's rewards
        // Made anew after the app's process ended, it has no reward to tell and goes.
        val saved = android.os.Bundle()
        // saveInstanceState fills the bundle the system would keep after the process ends; destroy
        // then drops the old activity and everything it held.
        host.pause().saveInstanceState(saved).stop().destroy()
        // setup(saved) passes the bundle to onCreate, so the new activity restores its fragments
        // from the bundle alone.
        val again = Robolectric.buildActivity(RewardsActivity::class.java).setup(saved).get()
        // Only the bundle carries over, so the restored page must not keep a CheckInSuccessDialog.
        assertNull(again.supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().single().childFragmentManager.findFragmentByTag("CheckInSuccessDialog"))
    }

    @Test
    fun theCheckInRulesButtonShowsTheRules() {
        val fragment = RewardsFragment().apply { show(this) { "Check in" in it } }
        fragment.requireView().findViewById<View>(R.id.rule_button).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("NormalRulesDialog")?.view?.isShown == true }
        // The !! throws if the rule button did not add a "NormalRulesDialog" fragment.
        val rules = fragment.childFragmentManager.findFragmentByTag("NormalRulesDialog")!!.requireView()
        // startsWith allows the rule text to go on past its first words.
        assertTrue(texts(rules).toString(), texts(rules).any { it.startsWith("Check in every day") })
    }

    @Test
    fun claimingAFinishedTaskGetsItsRewardAndTheTaskShowsClaimed() {
        // "Add a book to the library" is reached once a book is on the shelf.
        RepositoryProvider.store.network.api.saveBookshelf(101, 1, 0, 0f, 0f, "").blockingGet()
        // The bookshelf call above is blocking and made before the fragment exists, so the page's
        // first task load already counts the book.
        val fragment = RewardsFragment().apply { show(this) { "Check in" in it } }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView binds only the rows it lays out; scrolling to the last adapter position
        // brings the task rows at the bottom onto the screen, where texts can read them.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { "Claim" in texts(fragment.requireView()) }
        // The reading task counts in the minutes its title names.
        assertTrue(texts(fragment.requireView()).toString(), "Read for 10 minutes (0/10)" in texts(fragment.requireView()))
        (find(fragment.requireView(), "Claim")!!.parent as View).performClick()
        // ShadowToast records toasts; getTextOfLatestToast is null until one is shown.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Reward claimed", ShadowToast.getTextOfLatestToast())
        // The row changes only after the claim answer, so the test waits until no shown "Claim"
        // text is left.
        waitFor { "Claim" !in texts(fragment.requireView()) }
        assertTrue("Claim" !in texts(fragment.requireView()))
    }

    @Test
    fun aTaskDoneOnAnotherScreenCanBeClaimedOnReturn() {
        // A plain FragmentActivity hosts the fragment, so the test alone controls the lifecycle
        // around it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = RewardsFragment()
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The scroll is repeated on each attempt because the list can grow once data arrives,
        // which moves its last position.
        await { list.scrollToPosition(list.adapter!!.itemCount - 1); "Read for 10 minutes (0/10)" in texts(fragment.requireView()) }
        // With no book on the shelf yet, the library task must not offer "Claim".
        assertTrue("Claim" !in texts(fragment.requireView()))
        // A book is added to the library on another screen while this one is left.
        host.pause().stop()
        RepositoryProvider.store.network.api.saveBookshelf(101, 1, 0, 0f, 0f, "").blockingGet()
        // restart().start().resume() takes the path of returning from another screen; the task
        // list must be reloaded there for "Claim" to appear.
        host.restart().start().resume()
        await { list.scrollToPosition(list.adapter!!.itemCount - 1); "Claim" in texts(fragment.requireView()) }
    }

    @Test
    fun theLastRowOpensTheActivityCenter() {
        val fragment = RewardsFragment().apply { show(this) { "Check in" in it } }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { "More events in the activity center" in texts(fragment.requireView()) }
        click(fragment.requireView(), "More events in the activity center")
        // nextStartedActivity gives the intent the fragment's activity started, or null if none
        // was.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        // resolveActivity matches the intent through the manifest, so the check holds whether the
        // intent names its class or not.
        val opened = fragment.requireActivity().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ActivityCenterActivity::class.java.name, opened)
    }

    @Test
    fun thePointWallIsAskedForOffTheMainThread() {
        // Where each of the page's server requests runs (Retrofit runs a call where it is subscribed).
        val threads = java.util.Collections.synchronizedList(mutableListOf<Thread>())
        // The hook runs on the subscribing thread for every Observable subscription; matching the
        // class simple name picks out Retrofit's call observables.
        RxJavaPlugins.setOnObservableSubscribe { source, observer ->
            if (source.javaClass.simpleName == "CallExecuteObservable") threads += Thread.currentThread()
            // Returning the observer unchanged leaves each subscription as it was and only records
            // the thread.
            observer
        }
        try {
            val fragment = RewardsFragment().apply { show(this) { "Earn coins with offers" in it } }
            assertTrue(texts(fragment.requireView()).toString(), "Earn coins with offers" in texts(fragment.requireView()))
            // Without this check an empty list would pass the next assertion vacuously.
            assertTrue(threads.isNotEmpty())
            // No recorded request may run on the main looper's thread.
            assertTrue(threads.none { it == android.os.Looper.getMainLooper().thread })
        } finally {
            // The hook is global RxJava state; clearing it in finally keeps it from leaking into
            // later tests even when an assertion fails.
            RxJavaPlugins.setOnObservableSubscribe(null)
        }
    }

    @Test
    fun aRewardsPageThatFailsToLoadOffersRetryWithoutAnUnhandledError() = assertNoUnhandledError {
        // The server is taken down before the fragment exists, so the page's first requests fail.
        serverDown()
        // Both of the page's requests fail; neither failure is left over.
        val texts = show(RewardsFragment()) { "Retry" in it }
        assertTrue(texts.toString(), "Retry" in texts)
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text exactly;
     * hidden views and other views give null, and firstNotNullOfOrNull stops at the first child
     * subtree that has a hit. The claim test clicks the parent of the "Claim" label, so it needs
     * the label itself.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
