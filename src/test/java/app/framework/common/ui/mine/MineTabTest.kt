/*
 * Hosts MineFragment on its own in a plain AppCompatActivity, without MainActivity, and checks the
 * header and menus it fills, the settings launch and the rating dialog's later button. hostMine
 * adds the fragment with commitNow, so its binding exists on return. The login test first clears
 * the store and then enqueues UuidLoginWorker through WorkScheduler, to show that the tab picks up
 * a sign-in made while it is shown.
 */
package app.framework.common.ui.mine

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.work.OneTimeWorkRequest
import app.binding.DialogRatingBinding
import app.binding.MineFragmentBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.settings.SettingsActivity
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import group.deny.app.data.worker.UuidLoginWorker
import group.deny.app.data.worker.WorkScheduler
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mine tab of a signed-in guest: the top-up tip, the web rows, settings and the rating dialog. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    private fun hostMine(): Pair<AppCompatActivity, MineFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow runs the add at once, so mBinding is already set when hostMine returns; a
        // plain commit would leave it pending.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return activity to mine
    }

    @Test
    fun theTabShowsTheTopUpTipAndTheWebRows() {
        val (_, mine) = hostMine()
        val binding = mine.mBinding as MineFragmentBinding
        // The tip and the lower menu can appear at different times, so both are in the condition.
        waitFor { binding.headerView.rechargeTips.visibility == View.VISIBLE && binding.motionMenuDown.visibility == View.VISIBLE }
        // The tip text is built from payment_sku_list_up_to with 16 as its argument, so the check
        // follows the resource's wording.
        assertEquals(mine.getString(R.string.payment_sku_list_up_to, 16), binding.headerView.rechargeTips.text.toString())
        assertEquals(View.VISIBLE, binding.motionMenuUp.visibility)
    }

    @Test
    fun aGuestSignedInWhileTheTabIsShownGetsTheTopUpTip() {
        // The reset runs on an io thread and blocks until done, so the fragment starts with an
        // empty store and getUpToValue reads 0.
        Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
        val (_, mine) = hostMine()
        assertEquals(0, mine.getUpToValue())
        val login = OneTimeWorkRequest.Builder(UuidLoginWorker::class.java).build()
        // The worker goes through WorkScheduler.workManager; the tab is not recreated, so the
        // value has to move from 0 to 16 while the tab is shown.
        WorkScheduler.workManager.enqueue(login)
        waitFor { mine.getUpToValue() == 16 }
        assertEquals(16, mine.getUpToValue())
    }

    @Test
    fun settingsOpensTheSettingsScreen() {
        val (activity, mine) = hostMine()
        (mine.mBinding as MineFragmentBinding).setting.performClick()
        // nextStartedActivity is not null-checked, so a tap that starts nothing fails with an
        // exception rather than a failed assert.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun laterClosesTheRatingDialog() {
        val (_, mine) = hostMine()
        (mine.mBinding as MineFragmentBinding).rating.performClick()
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") != null }
        val dialog = mine.childFragmentManager.findFragmentByTag("RatingDialog") as AppStoreDialog
        (dialog.binding as DialogRatingBinding).laterButton.performClick()
        // The later tap must remove the dialog from the child fragment manager, and the removal
        // can lag behind the tap.
        waitFor { mine.childFragmentManager.findFragmentByTag("RatingDialog") == null }
        assertNull(mine.childFragmentManager.findFragmentByTag("RatingDialog"))
    }
}
