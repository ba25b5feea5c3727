package app.framework.common.ui.reader

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.SubscribeDialogBinding
import app.framework.common.ui.payment.SkuWrapper
import com.novelwolf.app.R
import group.deny.highlight.Constraints
import group.deny.highlight.HighlightImpl
import group.deny.highlight.HighlightParameter
import model.PaymentDetail
import subscription.ChapterSubscribeInfo

/**
 * The chapter unlock sheet: the offer ([subscribeInfo]) against the reader's balances, with the
 * coins pack of [paymentHelper] to buy when they fall short; buying goes to [listener].
 */
class SubscribeDialog(context: Context) : Dialog(context) {

    interface Listener {
        fun onSubscribed(sku: PaymentDetail?)
    }

    val mBinding = SubscribeDialogBinding.inflate(LayoutInflater.from(context))

    var subscribeInfo: ChapterSubscribeInfo? = null

    var paymentHelper: SkuWrapper? = null

    /** Where the sheet was opened from, for the analytics of a purchase. */
    var source: String? = null

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Explains the book's dedicated vouchers next to their count. */
    fun onDedicatedTipsClick(view: View?) {
        val anchor = mBinding.root.findViewById<View>(R.id.subscribe_dedicated_tips)
        val tip = TextView(context).apply {
            setText(R.string.subscribe_dedicated_tip)
            setBackgroundColor(0xFF333333.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(16, 12, 16, 12)
        }
        HighlightImpl(window?.decorView as ViewGroup)
            .highlight {
                HighlightParameter().apply {
                    highlightView = view ?: anchor
                    tipsView = tip
                    constraints.addAll(Constraints.BottomToTop + Constraints.EndToEnd)
                }
            }
            .enableHighlight(false)
            .interceptBackPressed(true)
            .show()
    }
}
