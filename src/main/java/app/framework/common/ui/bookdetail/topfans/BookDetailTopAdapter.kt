/*
 * Fills the top card layout for BookDetailTopBook items. It loads the vert image as the cover with
 * a cross-fade and shows the totalPv text.
 */
package app.framework.common.ui.bookdetail.topfans

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.novelwolf.app.R
import image.ImageLoader
import app.bookstore.model.BookDetailTopBook
import transition.ImageOptions

class BookDetailTopAdapter :
    BaseQuickAdapter<BookDetailTopBook, BaseViewHolder>(R.layout.book_detail_item_top_card) {

    override fun convert(holder: BaseViewHolder, item: BookDetailTopBook) {
        val cover = holder.getView<ShapeableImageView>(R.id.book_detail_cover_iv)
        // loads the cover url with placeholder and error drawables
        ImageLoader.load(ImageLoader.with(cover), item.vert, 2131231193, 2131231752)
            .transition(ImageOptions.withCrossFade())
            .into(cover)

        val totalPv = item.totalPv
        // Hidden only when totalPv is exactly the string "0", so a value such as "00" still shows;
        // the text is set either way.
        holder.setVisible(R.id.tv_total_pv, totalPv != "0")
        holder.setText(R.id.tv_total_pv, totalPv)
    }
}
