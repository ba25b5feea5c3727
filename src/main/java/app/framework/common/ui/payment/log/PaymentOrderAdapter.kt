package app.framework.common.ui.payment.log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import model.PaymentRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The recharge log's rows: what the order brought (coins, and vouchers when there were any),
 * its price, when it was made (time in seconds), its status and its order id.
 */
class PaymentOrderAdapter : BaseQuickAdapter<PaymentRecord, BaseViewHolder>(
    R.layout.item_payment_order,
    mutableListOf()
) {

    override fun convert(helper: BaseViewHolder, item: PaymentRecord) {
        val coins = "${item.coins} ${mContext.getString(R.string.account_center_header_coins)}"
        val title = if (item.vouchers > 0) coins + String.format(mContext.getString(R.string.payment_remark), item.vouchers) else coins
        helper.setText(R.id.item_payment_order_title, title)
            .setText(R.id.item_payment_order_price, String.format(Locale.US, "%.2f", item.price))
            .setText(
                R.id.item_payment_order_time,
                SimpleDateFormat(mContext.getString(R.string.datetime_format_seconds), Locale.getDefault())
                    .format(Date(item.time * 1000L))
            )
            .setText(R.id.item_payment_order_status, item.statusDesc)
            .setText(R.id.item_payment_order_id, item.orderId)
    }
}
