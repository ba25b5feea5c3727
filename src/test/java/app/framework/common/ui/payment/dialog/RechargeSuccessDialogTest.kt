/*
 * Shows RechargeSuccessDialog in a Robolectric activity with a recommend of three event items,
 * then checks the texts it binds and that its action button dismisses it. recommend and
 * dismissCallback are set before show, so they are in place when the dialog builds its view.
 * Idling the main looper after show and after the click lets the pending fragment work run.
 */
package app.framework.common.ui.payment.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elritix.domain.model.DialogRecommend
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RechargeSuccessDialogTest {

    @Test
    fun showsTheEventsWonAndReportsItsDismissal() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dismissed = false
        val dialog = RechargeSuccessDialog().apply {
            recommend = DialogRecommend(
                DialogRecommend.Event(listOf(
                    DialogRecommend.Item(7, "", "<b>Double coins</b>", "for a week"),
                    DialogRecommend.Item(3, "", "Free chapter", "today only"),
                    DialogRecommend.Item(1, "", "Third", "not shown")
                )), null, null
            )
            dismissCallback = { dismissed = it }
        }
        dialog.show(activity.supportFragmentManager, "RechargeSuccessDialog")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.dialog!!.window!!.decorView
        fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
        // The count covers all three items, while the days text takes the first item's 7; the
        // third item's texts are never checked.
        assertEquals("You won 3 rewards", text(R.id.recharge_value))
        assertEquals("Valid for 7 days", text(R.id.recharge_days))
        // The title is expected without its <b> tags, so the text is rendered as markup rather
        // than shown raw.
        assertEquals("Double coins", root.findViewById<android.view.View>(R.id.include1).findViewById<TextView>(R.id.item_event_title).text.toString())
        assertEquals("today only", root.findViewById<android.view.View>(R.id.include2).findViewById<TextView>(R.id.item_event_desc).text.toString())

        root.findViewById<TextView>(R.id.action_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The callback received true, and after the looper ran the dismissal the fragment is no
        // longer added.
        assertTrue(dismissed)
        assertFalse(dialog.isAdded)
    }
}
