/*
 * Robolectric tests that start ReaderActivity on book 102 at chapter 102002, wait until that
 * chapter shows locked, then press the reader's bulk unlock button and check the sheet, the
 * reader's view model and WorkManager. Each test follows the same order: the StandInServer rule,
 * then the setUp sign-in, then openLockedChapter, then openSheet. The sheet can only be found
 * after the fragment exists, because openSheet looks it up in the fragment's child fragment
 * manager.
 */
package app.framework.common.ui.reader

import android.content.Intent
import android.view.View
import androidx.work.WorkManager
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.click
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The reader's bulk unlock button opens the sheet on the chapter being read, with the book's name; what it buys shows once it closes, and the book's download is queued; closed unbought, its chapters stay locked; it shows the balance the reader's unlocks left. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderBatchSubscribeTest {

    /**
     * As a JUnit rule it wraps each test, and its setup runs before setUp.
     */
    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Before
    fun setUp() {
        // Runs once per test, so every test starts signed in.
        ReaderSession.signIn()
    }

    @Test
    fun theBulkUnlockButtonsSheetNamesTheBookUnlocksTheRestTheReaderShowsTheChapterAndQueuesTheDownload() {
        val fragment = openLockedChapter()
        val activity = fragment.requireActivity()
        val sheet = openSheet(fragment)
        assertEquals("Nine Clocks in Harrow Street", sheet.binding.bookNameText.text.toString())
        // The sheet has shown its count: its button knows the price.
        await { sheet.binding.realCountText.text.isNotEmpty() }
        // Two chapters are offered, the same count that the closing test finds locked from 102002.
        assertEquals(2, sheet.viewModel.availableIds.value!!.size)

        sheet.binding.unlockButton.performClick()
        // The purchase is asynchronous, so the test polls until the current chapter reports
        // unlocked.
        await { fragment.readerView.mCurrentChapterItem?.locked == false }
        assertEquals(102002, fragment.readerView.mCurrentChapterItem!!.chapterId)
        // An empty list from lockedChaptersFrom(102002, 10) shows that both offered chapters were
        // bought.
        assertEquals(emptyList<Int>(), fragment.mViewModel.lockedChaptersFrom(102002, 10))
        assertEquals(Pair(0, 0), fragment.mViewModel.balance.value)
        // The work tag is the book id as a string, so "102" matches book 102.
        assertTrue(WorkManager.getInstance(activity).getWorkInfosByTag("102").get().isNotEmpty())
    }

    @Test
    fun closingTheSheetWithoutBuyingLeavesItsChaptersLocked() {
        val fragment = openLockedChapter()
        // The reference is kept so the later wait can use identity (!==) to see that a new catalog
        // was posted.
        val catalog = fragment.mViewModel.catalog.value
        val sheet = openSheet(fragment)
        // Dismissing only after the state has loaded makes the close happen on a sheet that could
        // have sold.
        await { sheet.viewModel.subscriptionState.value != null }
        sheet.dismiss()
        // Both conditions are required: a reloaded catalog, and the current chapter still locked.
        await { fragment.mViewModel.catalog.value !== catalog && fragment.readerView.mCurrentChapterItem?.locked == true }
        assertEquals(2, fragment.mViewModel.lockedChaptersFrom(102002, 10).size)
    }

    @Test
    fun theSheetShowsTheBalanceLeftAfterAnUnlockInTheReader() {
        val fragment = openLockedChapter()
        // unlock_button is the reader's single-chapter unlock, not the sheet's button.
        fragment.requireActivity().findViewById<View>(R.id.unlock_button).performClick()
        await { fragment.readerView.mCurrentChapterItem?.locked == false }
        val sheet = openSheet(fragment)
        await { sheet.binding.balanceHint.text.toString() == "Balance: 0 coins, 10 vouchers" }
    }

    private fun openLockedChapter(): WelvaNoFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java)
            .putExtra("book_id", 102).putExtra("chapter_id", 102002).putExtra("source", "test")
        val activity: FragmentActivity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        // single() fails the test unless exactly one WelvaNoFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        await { fragment.readerView.mCurrentChapterItem?.locked == true && fragment.mViewModel.catalog.value != null && fragment.mViewModel.bookInfo() != null }
        return fragment
    }

    private fun openSheet(fragment: WelvaNoFragment): BatchSubscribeFragment {
        fragment.requireActivity().findViewById<View>(R.id.unlock_bulk).performClick()
        // Runs the pending transaction that adds the sheet, so the tag lookup below can find it.
        ShadowLooper.idleMainLooper()
        // The cast fails if the click did not add the sheet under this tag.
        return fragment.childFragmentManager.findFragmentByTag("BatchSubscribeFragment") as BatchSubscribeFragment
    }
}
