package app.framework.common.ui.ranking

import android.view.View
import app.binding.StoreSectionHeaderBinding
import app.bookstore.model.Book
import app.bookstore.model.TitleInfo
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.epoxy_models.HalfWidthItem
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyController
import com.novelwolf.app.R

/**
 * The right side of the ranking page: the picked list's title (with its other lists to switch to
 * as the subtitle) and its books.
 */
class RankingController : EpoxyController() {

    var listener: EpoxyOnItemClickListener? = null
    var switchListener: (() -> Unit)? = null
    private var title: TitleInfo? = null
    private var rankId = ""
    private var books: List<Book> = emptyList()

    init {
        spanCount = HomeController.SPAN_COUNT
    }

    fun setRightTitleView(title: TitleInfo) {
        this.title = title
        requestModelBuild()
    }

    fun setBooks(rankId: String, books: List<Book>) {
        this.rankId = rankId
        this.books = books
        requestModelBuild()
    }

    override fun buildModels() {
        title?.let { add(RankingHeaderItem(it, switchListener)) }
        books.forEachIndexed { index, book -> add(HalfWidthItem(book, rankId, rankId, index, listener)) }
    }
}

/** The title row; its subtitle, shown where the tab has several lists, switches between them. */
class RankingHeaderItem(private val title: TitleInfo, private val switchListener: (() -> Unit)?) :
    ViewBindingEpoxyModelWithHolder<StoreSectionHeaderBinding>() {

    init {
        id("ranking_title", title.title + ":" + title.subtitle)
    }

    override fun getDefaultLayout(): Int = R.layout.store_section_header

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreSectionHeaderBinding.bind() {
        sectionTitle.text = title.title
        sectionMore.text = title.subtitle
        sectionMore.visibility = if (title.subtitle.isEmpty()) View.GONE else View.VISIBLE
        sectionMore.setOnClickListener { switchListener?.invoke() }
    }
}
