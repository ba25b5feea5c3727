package app.framework.common.ui.reader

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ReaderPaymentViewBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.payment.SkuWrapper
import com.novelwolf.app.R
import model.PaymentDetail
import subscription.ChapterSubscribeInfo

/**
 * The unlock offer of a locked chapter (or of the whole book, type 4): its price against the
 * reader's coins and vouchers. The action button unlocks when they cover the price (tag true),
 * else it buys the coins pack of [paymentHelper] (tag false).
 */
class ReaderPaymentView(context: Context) : Dialog(context) {

    interface Listener {
        fun onDismissed()
    }

    interface PaymentListener {
        fun onUnlock(auto: Boolean, isSubscribeBook: Boolean)

        fun onPurchase(sku: String?)
    }

    val mBinding = ReaderPaymentViewBinding.inflate(LayoutInflater.from(context))

    var subscribeInfo: ChapterSubscribeInfo? = null

    /** The coins pack offered when the balance falls short; none: the recharge screen is offered instead. */
    var paymentHelper: SkuWrapper? = null

    /** Where the offer was opened from, for the analytics of the purchase. */
    var source: String? = null

    var listener: Listener? = null

    var paymentListener: PaymentListener? = null

    /** What is being unlocked. */
    val chapter: ChapterSubscribeInfo? get() = subscribeInfo

    val product: PaymentDetail? get() = paymentHelper?.sku

    val productId: String? get() = paymentHelper?.product?.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mBinding.actionButton.setOnClickListener(ReaderActionClickListener(this, 3))
        setOnDismissListener { listener?.onDismissed() }
    }

    override fun onStart() {
        super.onStart()
        val info = subscribeInfo ?: return
        val user = RepositoryProvider.getCurrentUser()
        val coins = user?.coins ?: 0
        val vouchers = user?.vouchers ?: 0
        mBinding.title.text = info.title
        mBinding.priceText.text = context.getString(R.string.reader_unlock_price, info.realPrice)
        mBinding.balanceText.text = context.getString(R.string.reader_unlock_balance, coins, vouchers)
        val covered = coins + vouchers + info.dedicatedPremium >= info.realPrice
        mBinding.actionButton.tag = covered
        mBinding.actionButton.setText(if (covered) R.string.reader_unlock_chapter else R.string.reader_get_coins)
    }
}
