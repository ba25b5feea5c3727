/*
 * Binds a PremiumData entry to the voucher row for view type 1. It uses the same date formatting,
 * "+num" text and three-way status badge as the book row. Unlike the book row, it sets no
 * description, button or row background, only text colours and the unit icon. Every bind sets both
 * the valid and invalid branches so recycled rows are fully overwritten.
 */
package app.premium

import android.graphics.Color

import android.text.format.DateFormat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.novelwolf.app.R

import app.bookstore.model.PremiumData

class PremiumVoucherProvider : BaseItemProvider<PremiumData, BaseViewHolder>() {

    /**
     * This must stay distinct from the book provider's type 2.
     */
    override fun viewType(): Int = 1

    override fun layout(): Int = R.layout.item_premium_vouchers

    override fun convert(helper: BaseViewHolder, data: PremiumData, position: Int) {
        // Seconds are multiplied by 1000 to give the milliseconds the date formatter expects.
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
        // A row is valid only when it has remaining > 0 and state == 1. Any other state with
        // remaining left counts as invalid, and remaining <= 0 counts as used.
        val isValid = remaining > 0 && state == 1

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

        // Title and amount use the dark colour only when valid, and otherwise share the light grey
        // used for every field.
        helper.setTextColor(R.id.item_premium_title, if (isValid) Color.parseColor("#22162E") else Color.parseColor("#C9C9CC"))
        helper.setTextColor(R.id.item_premium_num, if (isValid) Color.parseColor("#22162E") else Color.parseColor("#C9C9CC"))
        helper.setTextColor(R.id.item_premium_create_time, if (isValid) Color.parseColor("#A3A1A6") else Color.parseColor("#C9C9CC"))
        helper.setTextColor(R.id.item_premium_period, if (isValid) Color.parseColor("#A3A1A6") else Color.parseColor("#C9C9CC"))
        // When invalid, the unit icon switches to a raw resource id instead of a named drawable.
        helper.setImageResource(R.id.item_premium_unit, if (isValid) R.drawable.ic_mine_voucher else 2131231416)
    }

}
