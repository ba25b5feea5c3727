package app.framework.common.ui.subscribe.chaptersub

import app.bookstore.model.FeedItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The unlocked chapters of a book, or of one batch unlock: title, what it cost and when. */
class ChapterSubscribeAdapter : BaseQuickAdapter<FeedItem, BaseViewHolder>(R.layout.item_unlocked_chapter, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: FeedItem) {
        // As in the unlocked-books record: coins, then vouchers as an addition to them.
        val coins = if (item.coins > 0) "${item.coins} ${mContext.getString(R.string.account_center_header_coins)}" else ""
        val vouchers = when {
            item.vouchers > 0 && item.coins > 0 -> String.format(mContext.getString(R.string.payment_remark), item.vouchers)
            item.vouchers > 0 -> "${item.vouchers} ${mContext.getString(R.string.account_center_header_vouchers)}"
            else -> ""
        }
        val time = SimpleDateFormat(mContext.getString(R.string.datetime_format_seconds), Locale.getDefault())
            .format(Date(item.time * 1000L))
        helper.setText(R.id.item_unlocked_chapter_title, item.chapterTitle)
            .setText(R.id.item_unlocked_chapter_cost, coins + vouchers)
            .setText(R.id.item_unlocked_chapter_time, time)
            // Only a chapter of a batch unlock opens the batch.
            .setGone(R.id.item_unlocked_chapter_batch, item.isBatchSubscribe)
            .addOnClickListener(R.id.item_unlocked_chapter_batch)
    }
}
