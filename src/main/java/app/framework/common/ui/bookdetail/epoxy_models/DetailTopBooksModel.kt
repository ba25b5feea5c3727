package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.bookstore.model.BookDetailViewPagerInfo
import app.framework.common.ui.bookdetail.topfans.BookDetailTopAdapter
import com.airbnb.epoxy.ModelCollector
import com.novelwolf.app.R

/** The pager of top books handed over by the list that opened the detail page. */
class DetailTopBooksModel_ : DetailLayoutModel(R.layout.book_detail_top) {
    private lateinit var info: BookDetailViewPagerInfo
    private var click: (Int) -> Unit = {}
    fun topBooksInfo(value: BookDetailViewPagerInfo) { info = value }
    fun clickListener(value: (Int) -> Unit) { click = value }

    override fun bind(view: View) {
        view.findViewById<ViewPager2>(R.id.book_detail_item_top_vp).adapter = BookDetailTopAdapter().apply {
            setNewData(info.books)
            setOnItemClickListener { _, _, position -> click(position) }
        }
    }
}

inline fun ModelCollector.detailTopBooksModel(block: DetailTopBooksModel_.() -> Unit) = add(DetailTopBooksModel_().apply(block))
