/*
 * Holds a book, its TopRanking and two callbacks for one ranking row, and inflates
 * ranking_item_book into itself the first time the binding is read.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.RankingItemBookBinding as ItemRankingBookBinding
import com.novelwolf.app.R
import model.Book
import model.TopRanking

class BookRankingItem(context: Context) : FrameLayout(context) {

    /**
     * Lazy without locking, so only read it from one thread. The first read also adds the inflated
     * layout as this view's child.
     */
    private val binding: ItemRankingBookBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.ranking_item_book, this, false).also {
                addView(it)
            }
        ItemRankingBookBinding.bind(view)
    }

    lateinit var book: Book

    lateinit var topRanking: TopRanking

    var listener: ((book: Book, topRanking: TopRanking) -> Unit)? = null

    var visibleChangeListener: ((isVisible: Boolean, book: Book, topRanking: TopRanking) -> Unit)? =
        null
}
