/*
 * Opens the recharge page through UrlRouter from a bare activity, builds PayActivity from the
 * intent the router started, and reads the page's texts to check the packs and their spacing.
 * Tapping a pack's row must then bring up an AlertDialog, after which the server's purchase list
 * is read for an unpaid order. The second test reaches PaymentFragment by tag and fires its
 * restore menu item directly. find walks the view tree depth first and returns the first TextView
 * whose text equals the given string.
 */
package app.framework.common.ui.payment

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import app.ui.navigation.UrlRouter
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import util.DensityUtil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's route to the recharge page opens it for a signed-in user; it lists the stand-in server's
 * packs, and buying one orders it while the store (the billing stand-in) leaves it unpaid with the app's message.
 */
@RunWith(RobolectricTestRunner::class)
class PayActivityTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun theRouteOpensThePacksAndAPurchaseEndsUnpaid() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // openUri returns whether the route was handled; false fails here, before any intent is
        // read.
        assertTrue(UrlRouter.openUri(host, Uri.parse("novelwolf://navigator/pay")))
        val intent = shadowOf(host).nextStartedActivity
        // The intent is resolved through the package manager, so an implicit intent passes as long
        // as it reaches PayActivity.
        assertEquals(PayActivity::class.java.name, host.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val root = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get().findViewById<View>(android.R.id.content)
        await { "300 Coins" in texts(root) }
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Payment method", "60 Coins", "300 Coins", "+30 vouchers")))
        var pack = find(root, "300 Coins")!!
        // Climbs from the label to the view that is a direct child of the RecyclerView, the one
        // the item decoration offsets.
        while (pack.parent !is RecyclerView) pack = pack.parent as View
        // The page's decoration sets a pack 16dp in from the list's edge.
        assertEquals(DensityUtil.dpToPx(16), pack.left - (pack.parent as View).paddingLeft)

        // The label's parent is tapped, so the click listener must sit on the view that holds the
        // label.
        find(root, "300 Coins")!!.parent.let { it as View }.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("Purchase failed", "gp_3")))
        // Reads purchase details with arguments 0 and 15; the list must hold exactly one entry,
        // coins_330 with status unpaid.
        val orders = RepositoryProvider.store.network.api.getPurchaseDetails(0, 15).blockingGet()
        assertEquals(listOf("coins_330" to "unpaid"), orders.map { it.productId to it.statusDesc })
    }

    @Test
    fun theRestoreMenuAsksTheStoreForEarlierPurchases() {
        val page = Robolectric.buildActivity(PayActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentByTag("PaymentFragment") as PaymentFragment
        val menu = page.binding.toolbar.menu
        assertEquals("Restore purchases", menu.findItem(R.id.gp_menu_restore).title)
        // performIdentifierAction returns true only if the item was handled; restoreRequested then
        // shows the fragment acted on it.
        assertTrue(menu.performIdentifierAction(R.id.gp_menu_restore, 0))
        assertTrue(page.restoreRequested)
    }

    /**
     * A TextView that does not match yields null, so firstNotNullOfOrNull moves on to the next
     * sibling; any other kind of view ends that branch.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
