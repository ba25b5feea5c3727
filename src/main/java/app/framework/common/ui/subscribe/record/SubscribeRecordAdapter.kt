/*
 * Binds each paid-unlock record to a list row: cover, title, purchase time, what was unlocked and
 * what it cost in coins and vouchers. The fragment fills rows through setNewData and addData, and
 * handles taps on the detail button, which is registered here as a child click.
 */
package app.framework.common.ui.subscribe.record

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.bookstore.model.SubscribeRecord
import transition.ImageOptions

class SubscribeRecordAdapter : BaseQuickAdapter<SubscribeRecord, BaseViewHolder>(
    R.layout.item_subscribe_record,
    mutableListOf()
) {

    override fun convert(helper: BaseViewHolder, item: SubscribeRecord) {

        val cover = helper.getView<ImageView>(R.id.item_subscribe_record_cover)
        val coverUrl = item.cover?.url ?: ""
        ImageLoader.with(mContext).load(coverUrl).apply(RequestOptions()
            .centerCrop())
            .apply(RequestOptions.placeholderOf(2131231752).error(2131231193))
            .transition(ImageOptions.withCrossFade())
            .into(cover)


        // BaseViewHolder.setGone takes whether the view is visible, so the detail button is hidden
        // for a whole-book unlock and shown when only chapters were bought.
        if (item.entireSubscript) {
            helper.setGone(R.id.item_subscribe_record_detail, false)
        } else {
            helper.setGone(R.id.item_subscribe_record_detail, true)
        }
        val unlockedChapter = if (item.entireSubscript) {
            mContext.getString(R.string.subscribe_book_hint)
        } else {
            // A per-chapter record puts costNum into the chapter hint format.
            String.format(mContext.getString(R.string.subscribe_chapter_hint), item.costNum)
        }

        val coins = item.coins
        val vouchers = item.vouchers
        // The cost line joins coins then vouchers: coins 5 and vouchers 3 give "5 " plus the coins
        // label, followed by the payment_remark format filled with 3. Vouchers 3 alone give "3 "
        // plus the vouchers label, and both zero leave the line empty.
        val coinsCount = StringBuilder(
            if (coins > 0) {
                "$coins ${mContext.getString(R.string.account_center_header_coins)}"
            } else {
                ""
            }
        )
        // The remark format is used only when coins already lead the line, so the vouchers read as
        // an addition to them.
        val vouchersCount = if (vouchers > 0 && coins > 0) {
            String.format(mContext.getString(R.string.payment_remark), vouchers)
        } else if (vouchers > 0) {
            "$vouchers ${mContext.getString(R.string.account_center_header_vouchers)}"
        } else {
            ""
        }

        val count = coinsCount.append(vouchersCount).toString()

        // item.time is in seconds, so it is scaled to milliseconds before being formatted with the
        // app's seconds format in the default locale.
        helper.setText(R.id.item_subscribe_record_title, item.title)
            .addOnClickListener(R.id.item_subscribe_record_detail)
            .setText(
                R.id.item_subscribe_record_time,
                SimpleDateFormat(
                    mContext.getString(R.string.datetime_format_seconds),
                    Locale.getDefault()
                ).format(
                    Date(item.time * 1000L)
                )
            )
            .setText(R.id.item_subscribe_unlocked_chapter, unlockedChapter)
            .setText(R.id.item_subscribe_record_count, count)
    }
}
