/*
 * Binds recommended books into ranked rows showing a title, a cross-faded cover, a numbered rank
 * badge, a score and the totalPv text. The rank badge number and background both come from the
 * row's adapter position.
 */
package app.framework.common.ui.search.hint

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.Book as SearchBook
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SearchRecommendAdapter :
    BaseQuickAdapter<SearchBook, BaseViewHolder>(R.layout.item_search_recommend) {

    /**
     * Rows are recycled, so every text, visibility and background is set on each bind to clear
     * values left over from another book.
     */
    override fun convert(holder: BaseViewHolder, item: SearchBook) {
        holder.setText(R.id.title, item.name)
        ImageLoader.with(mContext).load(item.cover?.url ?: "").placeholder(2131231193).error(2131231752)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.getView<ImageView>(R.id.cover))
        // The badge shows the 1-based position, so the first row reads "1". Score visibility
        // depends on score > 0 and totalPv visibility on totalPv not being "0". The score uses one
        // decimal in the default locale, so 8.76 shows as "8.8".
        holder.setText(R.id.book_tag, (holder.bindingAdapterPosition + 1).toString())
            .setGone(R.id.book_score, item.score > 0.0f)
            .setText(R.id.book_score, String.format("%.1f", item.score))
            .setGone(R.id.tv_total_pv, item.totalPv != "0")
            .setText(R.id.tv_total_pv, item.totalPv)
            .setBackgroundRes(
                // The top three positions get their own badge background
                R.id.book_tag, when (holder.bindingAdapterPosition) {
                    // Positions 0 to 2 use fixed resource ids; every later row shares the one
                    // named rank background.
                    0 -> 2131231777
                    1 -> 2131231779
                    2 -> 2131231778
                    else -> R.drawable.bg_rank_solid_33020103_left4_right10
                }
            )
    }
}
