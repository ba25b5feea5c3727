// Ready for src/test/java/app/framework/common/ui/payment/dialog/: it runs once PaymentDialogFragment builds, which waits
// for the click-dispatcher cycle (its close and retry go through MultiActionClickListener and ClickDispatchListener, and
// "more" opens PayActivity, whose tips footer links to the help centre FeedBackActivity).
package app.framework.common.ui.payment.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.StandInServer
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import app.framework.common.ui.await
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import com.elritix.data.CoreStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.novelwolf.app.R
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import util.DensityUtil

/** The reader's payment dialog lists the server's packs; paying for one orders it, and the store leaves it unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaymentDialogFragmentTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = standIn.ownStore("device-pay-sheet")
    }

    @Test
    fun aPackIsOrderedAndTheStoreLeavesItUnpaid() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PaymentDialogFragment.newInstance(sourcePage = "reader", chapterId = "1").show(activity.supportFragmentManager, "PaymentDialogFragment")
        val root = { ShadowDialog.getLatestDialog().window!!.decorView }
        await { texts(root()).any { it.startsWith("Confirm and pay") } }
        assertTrue(texts(root()).toString(), texts(root()).containsAll(listOf("Choose a pack", "More payment options")))
        var summary = find(root()) { it.startsWith("Confirm and pay") }!!
        while (summary.parent !is RecyclerView) summary = summary.parent as View
        // The dialog's decoration sets the pay row 20dp in from the list's edge.
        assertEquals(DensityUtil.dpToPx(20), summary.left - (summary.parent as View).paddingLeft)

        find(root()) { it.startsWith("Confirm and pay") }!!.let { (it.parent as View).performClick() }
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Purchase failed"))
        val orders = store.network.api.getPurchaseDetails(0, 15).blockingGet()
        assertEquals(1, orders.count { it.statusDesc == "unpaid" })
    }

    @Test
    fun theSheetOpenedWithTheServerDownOffersRetryAndLeavesNoUnhandledError() = assertNoUnhandledError {
        serverDown()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PaymentDialogFragment.newInstance(sourcePage = "reader", chapterId = "1").show(activity.supportFragmentManager, "PaymentDialogFragment")
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.payment_dialog_retry)?.visibility == View.VISIBLE }
    }

    private fun find(view: View, match: (String) -> Boolean): View? = when (view) {
        is TextView -> view.takeIf { match(it.text.toString()) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
