/*
 * Binds a PremiumData entry to the premium book row for view type 2 of a multi-type list.
 * Timestamps are converted from seconds to milliseconds and shown in the device's date format. A
 * status badge is chosen from remaining and state. All colours, icon, description, button and row
 * background are then switched on a single valid flag. Every view is set on every bind in both
 * branches, so a recycled row never keeps the previous item's look.
 */
package app.premium

import android.graphics.Color

import androidx.core.content.ContextCompat
import android.text.format.DateFormat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.novelwolf.app.R

import app.bookstore.model.PremiumData

class PremiumBookProvider : BaseItemProvider<PremiumData, BaseViewHolder>() {

    /**
     * This must differ from the voucher provider's type 1 so the list hands each row to the right
     * provider.
     */
    override fun viewType(): Int = 2

    override fun layout(): Int = R.layout.item_premium_book

    override fun convert(helper: BaseViewHolder, data: PremiumData, position: Int) {
        // deadlineTime and createTime are in seconds; 1700000000 becomes 1700000000000 ms before
        // formatting. num is shown with a plus sign, so 5 displays as "+5".
        helper.setText(R.id.item_premium_title, data.title)
            .setText(
                R.id.item_premium_period,
                String.format(mContext.getString(R.string.premium_list_deadline_hint), DateFormat.getDateFormat(mContext).format(data.deadlineTime * 1000L))
            )
            .setText(
                R.id.item_premium_create_time,
                String.format(mContext.getString(R.string.premium_list_giving_time_hint), DateFormat.getDateFormat(mContext).format(data.createTime * 1000L))
            )
            .setText(R.id.item_premium_num, String.format("+%s", data.num))

        val state = data.state
        val remaining = data.remaining
        // Valid needs both remaining > 0 and state == 1. remaining 3 with state 0 shows the
        // invalid badge, while remaining 0 shows the used badge whatever the state is.
        when {
            remaining > 0 && state == 1 -> {
                helper.setText(R.id.item_premium_type, mContext.getString(R.string.premium_valid))
                    .setBackgroundRes(R.id.item_premium_type, R.drawable.img_premium_underway)
            }

            remaining > 0 -> {
                helper.setText(R.id.item_premium_type, mContext.getString(R.string.premium_invalid))
                    .setBackgroundRes(R.id.item_premium_type, R.drawable.img_premium_expired)
            }

            else -> {
                helper.setText(R.id.item_premium_type, mContext.getString(R.string.premium_used))
                    .setBackgroundRes(R.id.item_premium_type, R.drawable.img_premium_expired)
            }
        }

        // This repeats the first badge condition. Both places must change together, or the badge
        // and the colours will disagree.
        val isValid = remaining > 0 && state == 1
        helper.setTextColor(R.id.item_premium_title, if (isValid) Color.parseColor("#22162E") else Color.parseColor("#C9C9CC"))
            .setTextColor(R.id.item_premium_num, if (isValid) Color.parseColor("#22162E") else Color.parseColor("#C9C9CC"))
            .setTextColor(
                R.id.item_premium_create_time,
                if (isValid) Color.parseColor("#A3A1A6") else Color.parseColor("#C9C9CC")
            )
            .setTextColor(R.id.item_premium_period, if (isValid) Color.parseColor("#A3A1A6") else Color.parseColor("#C9C9CC"))
            .setTextColor(R.id.tv_dedicated_premium_desc, ContextCompat.getColor(mContext, R.color.white))
            .setImageResource(
                R.id.item_premium_unit,
                if (isValid) R.drawable.ic_mine_gems else 2131231400
            )
            .setText(R.id.tv_dedicated_premium_desc, data.desc)
            .setText(R.id.btn_dedicated_premium, data.btnText)
            .setVisible(R.id.btn_dedicated_premium, isValid)
            .addOnClickListener(R.id.btn_dedicated_premium)

        // The whole row background follows the same flag, so recycled rows are always reset.
        helper.itemView.setBackgroundResource(if (isValid) R.drawable.bg_premium_valid else R.drawable.bg_premium_invalid)

    }

}
