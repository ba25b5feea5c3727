/*
 * Opens the share sheet over a themed activity and taps its other-apps button. The tap should hand
 * the book's title, description and link to the system chooser as one text, and the sheet should
 * then be gone.
 */
package app.framework.common.ui.share

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShareDialogFragmentTest {

    @Test
    fun otherAppsSendTitleDescriptionAndLinkThroughTheChooser() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the sheet is shown, so the sheet inflates with the app's theme
        // rather than the activity's default.
        host.setTheme(R.style.AppTheme)
        val sheet = ShareDialogFragment()
        sheet.arguments = bundleOf("title" to "Night Tide", "des" to "A sea story", "img_url" to "", "link" to "novelwolf://navigator/novel/detail/101")
        sheet.show(host.supportFragmentManager, "ShareDialogFragment")
        // Idling the main looper runs the pending show transaction, so requireView has a view to
        // return.
        ShadowLooper.idleMainLooper()

        sheet.requireView().findViewById<android.view.View>(R.id.btn_others).performClick()
        ShadowLooper.idleMainLooper()

        // nextStartedActivity takes the recorded start off Robolectric's queue, so it can be read
        // only once.
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Title, description and link are joined in that order, with a blank line between each.
        assertEquals("Night Tide\n\nA sea story\n\nnovelwolf://navigator/novel/detail/101", send.getStringExtra(Intent.EXTRA_TEXT))
        // After handing off, the sheet has dismissed itself.
        assertFalse(sheet.isAdded)
    }
}
