/*
 * Fills the subscribe dialog from its subscribeInfo and the given user's balances, then chooses
 * which button group and unlock label to show. It returns early without touching any view when
 * subscribeInfo is null. The unlock button's margins and tag are changed in place, so the type
 * branch runs first and the insufficient-balance branch can override it.
 */
package app.framework.common.ui.reader

import android.view.View
import android.widget.LinearLayout
import util.DensityUtil
import com.novelwolf.app.R
import app.bookstore.model.User
import app.framework.common.ui.payment.dialog.priceName
import app.framework.common.ui.payment.epoxy_models.localPrice

internal class EnsureSubscribeUpdater(private val readerView: SubscribeDialog) :
    (User) -> Unit {
    override fun invoke(user: User) {
        val subscribeInfo = readerView.subscribeInfo ?: return
        readerView.mBinding.run {
            title.text = subscribeInfo.title
            content.text = subscribeInfo.content
            val dedicatedPremium = subscribeInfo.dedicatedPremium
            // The dedicated line is shown, and its text set, only when at least one dedicated
            // premium is available.
            subscribeDedicatedContainer.visibility = if (dedicatedPremium > 0) View.VISIBLE else View.GONE
            if (dedicatedPremium > 0) {
                dedicatedText.text =
                    readerView.context.getString(
                        R.string.subscribe_dedicated_available,
                        dedicatedPremium.toString()
                    )
            }
            val coinBalance = user.coins
            coinBalanceText.text = coinBalance.toString()
            val bonusBalance = user.bonusCoins
            bonusBalanceText.text = bonusBalance.toString()
            dedicatedCountText.text = dedicatedPremium.toString()
            // The margins below are set on this params object directly, so the cast requires
            // unlockButton to sit in a LinearLayout.
            val params = unlockButton.layoutParams as LinearLayout.LayoutParams
            // type 4 unlocks the whole book
            if (subscribeInfo.type == 4) {
                subscribeAutoUnlock.visibility = View.GONE
                subscribeButtonUnlockBulk.visibility = View.GONE
                unlockButton.setText(R.string.subscribe_button_unlock_book)
                params.setMargins(DensityUtil.dpToPx(48), 0, DensityUtil.dpToPx(48), DensityUtil.dpToPx(50))
            } else {
                subscribeAutoUnlock.visibility = View.VISIBLE
                subscribeButtonUnlockBulk.visibility = View.VISIBLE
                unlockButton.setText(R.string.subscribe_button_unlock_chapter)
                params.setMargins(DensityUtil.dpToPx(48), 0, DensityUtil.dpToPx(48), DensityUtil.dpToPx(0))
            }
            val realPrice = subscribeInfo.realPrice
            realPriceText.text = realPrice.toString()
            // All three balances are summed against the price; for example 10 coins, 5 bonus and 3
            // dedicated give 18, which is below a price of 20, so the recharge or get-coins path
            // runs.
            if ((bonusBalance + coinBalance + dedicatedPremium) < realPrice) {
                val helper = readerView.paymentHelper
                if (helper != null) {
                    subscribeRechargeGroup.visibility = View.VISIBLE
                    subscribeActionGroup.visibility = View.GONE
                    // Gives text such as "GET 100", followed by "+" and the priceName unless the
                    // priceName is blank.
                    productText.text = buildString {
                        append("GET ")
                        val product = helper.product
                        append(product.coins)
                        val extraPoint = product.priceName
                        if (extraPoint.isNotBlank()) {
                            append("+")
                            append(extraPoint)
                        }
                    }
                    rechargeText.text = helper.sku?.localPrice
                }
                // With no payment helper, the dialog falls back to a single get-coins button,
                // hides auto-unlock and bulk even for chapters, uses the 50dp bottom margin and
                // tags the button false.
                if (readerView.paymentHelper == null) {
                    subscribeRechargeGroup.visibility = View.GONE
                    subscribeActionGroup.visibility = View.VISIBLE
                    subscribeAutoUnlock.visibility = View.GONE
                    subscribeButtonUnlockBulk.visibility = View.GONE
                    params.setMargins(DensityUtil.dpToPx(48), 0, DensityUtil.dpToPx(48), DensityUtil.dpToPx(50))
                    unlockButton.setText(R.string.subscribe_button_get_coins)
                    unlockButton.tag = false
                }
            } else {
                subscribeRechargeGroup.visibility = View.GONE
                subscribeActionGroup.visibility = View.VISIBLE
                // Tag true here, against false in the get-coins case, tells the two button states
                // apart; when a helper exists the tag is left as it was.
                if (readerView.paymentHelper == null) {
                    unlockButton.tag = true
                }
            }
        }
    }
}
