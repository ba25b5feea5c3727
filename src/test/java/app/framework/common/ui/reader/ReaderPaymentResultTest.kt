/*
 * Feeds the reader's billing listener a user cancel and an already-owned answer, with no
 * purchases, and checks the toast each one leaves.
 */
package app.framework.common.ui.reader

import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The store's answers to a purchase from the reader's payment sheet that end in no failure. */
@RunWith(RobolectricTestRunner::class)
class ReaderPaymentResultTest {

    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Test
    fun aCancelledOrAlreadyOwnedPurchaseIsToldToTheReader() {
        // Signed in, on chapter 101003, so the billing listener is driven from a reader at that
        // chapter.
        ReaderSession.signIn()
        val fragment = ReaderSession.open(101, 101003)
        await { fragment.readerView.mCurrentChapterItem != null }
        // Builds a result carrying only a response code, as the store sends for these answers.
        val answer = { code: Int -> fragment.billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), emptyList()) }
        answer(BillingResponseCode.USER_CANCELED)
        assertEquals("User canceled", ShadowToast.getTextOfLatestToast())
        // The second answer's toast replaces the first, so each check reads its own message.
        answer(BillingResponseCode.ITEM_ALREADY_OWNED)
        assertEquals("You have owned the product", ShadowToast.getTextOfLatestToast())
    }
}
