// Ready for src/test/java/app/framework/common/ui/reader/: it runs once BatchSubscribeFragment builds, which waits for
// the click-dispatcher cycle (its "get coins" path opens PayActivity, a clique file).
package app.framework.common.ui.reader

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.find
import com.novelwolf.app.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bulk unlock sheet offers only the batches the locked chapters fill, picks "all" when fewer than 10 are left, and quotes the batch picked. */
@RunWith(RobolectricTestRunner::class)
class BatchSubscribeFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    private fun openSheet(): Pair<AppCompatActivity, BatchSubscribeFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = BatchSubscribeFragment()
        sheet.arguments = bundleOf("book_id" to 102, "book_name" to "Book 102", "chapter_id" to 102002, "type" to 1)
        sheet.show(host.supportFragmentManager, "BatchSubscribeFragment")
        return host to sheet
    }

    @Test
    fun twoLockedChaptersLeaveOnlyUnlockAllSelected() {
        val (_, sheet) = openSheet()
        shadowOf(Looper.getMainLooper()).idle() // attached first: the view model reads the arguments
        val binding = { sheet.binding }
        await { binding().unlockAll.text.isNotEmpty() }

        assertEquals("Book 102", binding().bookNameText.text.toString())
        assertEquals("All remaining chapters: 2", binding().unlockAll.text.toString())
        assertTrue(binding().unlockAll.isEnabled && binding().unlockAll.isChecked)
        assertFalse(binding().option10.isEnabled || binding().option50.isEnabled || binding().option100.isEnabled)
    }

    @Test
    fun theHundredOptionAsksForTheQuoteOfAHundredChapters() {
        val (_, sheet) = openSheet()
        shadowOf(Looper.getMainLooper()).idle()
        await { sheet.viewModel.availableIds.value != null }
        // The stand-in's books have few chapters: a book with 100 still locked is stood in for by its ids.
        sheet.viewModel.availableIds.onNext((1..100).map { 102000 + it })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.binding.option100.isEnabled && sheet.binding.option10.isChecked)

        val asked = mutableListOf<Int>()
        sheet.viewModel.observerCountSubject.subscribe { asked.add(it) }
        sheet.binding.option100.performClick()
        assertEquals(listOf(100), asked)
        assertTrue(sheet.binding.option100.isChecked && !sheet.binding.option10.isChecked)
    }

    @Test
    fun dedicatedButtonShowsItsTip() {
        val (host, sheet) = openSheet()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.dedicatedButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(find(sheet.dialog!!.window!!.decorView, host.getString(R.string.subscribe_dedicated_tip)))
    }
}
