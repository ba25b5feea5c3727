package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.bookstore.model.BookDetailViewPagerInfo
import app.framework.common.ui.bookdetail.topfans.BookDetailTopAdapter
import app.framework.common.TaggedListener
import com.airbnb.epoxy.ModelCollector
import com.novelwolf.app.R

/** The pager of top books handed over by the list that opened the detail page. */
/** The pager of top books, as the shared click dispatcher (TaggedListener) names it. */
typealias DetailTopViewPagerItem = DetailTopBooksModel_

class DetailTopBooksModel_ : DetailLayoutModel(R.layout.book_detail_top) {
    companion object {
        /** A tap on the pager's book at [position]. */
        fun onPagerItemClick(item: DetailTopBooksModel_, position: Int) = item.click(position)
    }


    private lateinit var info: BookDetailViewPagerInfo
    private var click: (Int) -> Unit = {}
    fun topBooksInfo(value: BookDetailViewPagerInfo) { info = value }
    fun clickListener(value: (Int) -> Unit) { click = value }

    override fun bind(view: View) {
        val pager = view.findViewById<ViewPager2>(R.id.book_detail_item_top_vp)
        pager.adapter = BookDetailTopAdapter().apply {
            setNewData(info.books)
            setOnItemClickListener(TaggedListener(this@DetailTopBooksModel_, 0))
        }
        // It opens at the book the list's tap opened.
        pager.setCurrentItem(info.books.indexOfFirst { it.id.toString() == info.nextBookId }.coerceAtLeast(0), false)
    }
}

inline fun ModelCollector.detailTopBooksModel(block: DetailTopBooksModel_.() -> Unit) = add(DetailTopBooksModel_().apply(block))
