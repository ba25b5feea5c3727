/*
 * Shows ranked books as cover-only cards in the book_detail_item_top_card layout. Each row loads
 * the book's cover url into a shaped image view with a cross-fade.
 */
package app.framework.common.ui.bookdetail.topfans

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.novelwolf.app.R
import image.ImageLoader
import model.BookDetailRankTopBook
import transition.ImageOptions

class BookDetailRankTopAdapter :
    BaseQuickAdapter<BookDetailRankTopBook, BaseViewHolder>(R.layout.book_detail_item_top_card) {

    override fun convert(holder: BaseViewHolder, item: BookDetailRankTopBook) {
        // The url is read through the nullable cover object, so a book with no cover object passes
        // null as the url.
        val cover = holder.getView<ShapeableImageView>(R.id.book_detail_cover_iv)
        // loads the cover url with placeholder and error drawables
        ImageLoader.load(ImageLoader.with(cover), item.cover?.url, 2131231193, 2131231752)
            .transition(ImageOptions.withCrossFade())
            .into(cover)
    }
}
