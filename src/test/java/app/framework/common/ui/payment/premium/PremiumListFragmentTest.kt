package app.framework.common.ui.payment.premium

import android.view.View
import app.bookstore.model.PremiumData
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.opened
import app.framework.common.ui.serverDown
import app.framework.common.ui.show
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import app.framework.common.widgets.StatusLayout
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import state.LoadState

/** The vouchers history shows the grants of the stand-in server's premium log. */
@RunWith(RobolectricTestRunner::class)
class PremiumListFragmentTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        val store = standIn.ownStore("device-premium")
        // Called before any screen opens, so each fragment's first page already holds the grant.
        store.network.api.getContinuedSignDialog(0, 0).blockingGet()
    }

    @Test
    fun listsTheCheckInGrantAsValid() {
        val texts = show(PremiumListFragment()) { "Valid" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Vouchers history", "Check-in day 1", "Valid")))
    }

    @Test
    fun aGrantSpentOnAnUnlockIsListedAsUsed() {
        // 15 vouchers: the check-in's 5 first, then 10 of the account's starting ones.
        standIn.ownStore("device-premium").network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val texts = show(PremiumListFragment()) { "Used" in it }
        assertTrue(texts.toString(), "Used" in texts && "Check-in day 1" in texts)
        assertFalse(texts.toString(), "Valid" in texts)
    }

    @Test
    fun aTurnedHistoryStillListsTheGrant() {
        val controller = Robolectric.buildActivity(PremiumActivity::class.java).setup()
        // A lambda rather than a value, because recreate replaces the activity and its fragment;
        // each call finds the one shown now.
        val shown = { controller.get().supportFragmentManager.fragments.filterIsInstance<PremiumListFragment>().single() }
        // Listed, and its end found (an empty page): the view model's last answer.
        await { shown().mAdapter.data.size == 1 && shown().mViewModel.premiumListSubject.value?.state == LoadState.Empty }
        // Recreated only after the Empty answer, so the new fragment must show the grant from what
        // was kept, not the nothing-here text.
        controller.recreate()
        val texts = shownIn(shown()) { "Valid" in it }
        // The empty-list text is read from resources, so the check follows the app's own string.
        assertFalse(texts.toString(), RuntimeEnvironment.getApplication().getString(R.string.there_is_nothing) in texts)
        assertTrue(texts.toString(), "Check-in day 1" in texts)
    }

    @Test
    fun aNextPageThatFailsKeepsTheGrantsListed() {
        val fragment = PremiumListFragment()
        show(fragment) { "Valid" in it }
        await { fragment.mViewModel.premiumListSubject.value?.state == LoadState.Empty }
        // Listed anew, the list's end asks again, offline.
        serverDown()
        // Handing the adapter a copy of its own data rebinds the list, and laying it out brings
        // the list's end into view to ask for the next page.
        fragment.mAdapter.setNewData(fragment.mAdapter.data.toMutableList())
        fragment.binding.premiumListView.apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        await { fragment.mViewModel.premiumListSubject.value?.state is LoadState.Error }
        ShadowLooper.idleMainLooper()
        // The failed next page leaves the status layout on content and the one grant in place.
        assertEquals(StatusLayout.STATE_CONTENT, fragment.binding.premiumListStatus.state)
        assertEquals(1, fragment.mAdapter.data.size)
    }

    @Test
    fun aBookVoucherButtonOpensItsLink() {
        val fragment = PremiumListFragment()
        show(fragment) { "Valid" in it }
        // A row added by hand carries the url its button must open; the other fields are left to
        // their defaults.
        fragment.mAdapter.addData(PremiumData(7, "Book voucher", num = 1, remaining = 1, state = 1, btnText = "Read",
            url = "novelwolf://navigator/novel/detail/101", label = "Book"))
        val list = fragment.binding.premiumListView.apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        // Takes the first child row that has the button; firstNotNullOf throws if none does.
        val button = (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(R.id.btn_dedicated_premium) }
        val intent = opened(fragment.requireActivity()) { button.performClick() }
        val app = RuntimeEnvironment.getApplication()
        // The intent is resolved through the package manager, so the check is that the link lands
        // on BookDetailActivity, whatever form the intent takes.
        assertEquals(BookDetailActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
    }
}
