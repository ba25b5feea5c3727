package app.framework.common.ui.reader

import android.content.Intent
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The store's answers to a purchase from the reader's payment sheet that end in no failure. */
@RunWith(RobolectricTestRunner::class)
class ReaderPaymentResultTest {

    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Test
    fun aCancelledOrAlreadyOwnedPurchaseIsToldToTheReader() {
        ReaderSession.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java)
            .putExtra("book_id", 101).putExtra("chapter_id", 101003)
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        await { fragment.readerView.mCurrentChapterItem != null }
        val answer = { code: Int -> fragment.billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), emptyList()) }
        answer(BillingResponseCode.USER_CANCELED)
        assertEquals("User canceled", ShadowToast.getTextOfLatestToast())
        answer(BillingResponseCode.ITEM_ALREADY_OWNED)
        assertEquals("You have owned the product", ShadowToast.getTextOfLatestToast())
    }
}
