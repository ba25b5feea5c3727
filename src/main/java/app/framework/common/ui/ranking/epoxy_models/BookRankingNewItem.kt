/*
 * Renders one book row in a ranking list: cover, name, score, page-view count, a rank badge and up
 * to three tag chips. render reads book and rank, so book must be assigned first or the lateinit
 * access throws. On each render the chips already in the flow layout go back into recycledViews
 * and are reused before any new chip is inflated. A click on a chip reports its tag through
 * mFlItemClick.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import binding.RankingItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import com.novelwolf.app.R
import transition.ImageOptions
import image.ImageLoader

class BookRankingNewItem @JvmOverloads constructor(context: Context) :
        FrameLayout(context, null, 0) {

    private val recycledViews = ArrayDeque<View>()

    private val binding: RankingItemBookBinding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.ranking_item_book, this, false).also {
            addView(it)
        }
        RankingItemBookBinding.bind(view)
    }

    lateinit var book: Book

    /**
     * Zero-based position in the ranking; it is displayed as rank + 1.
     */
    var rank = 0

    var listener: ((book: Book, topRanking: Int) -> Unit)? = null

    var mFlItemClick: ((name: String) -> Unit)? = null

    var visibleChangeListener: ((position: String, isVisible: Boolean, topRanking: Int) -> Unit)? = null

    fun render() {
        //封面
        binding.cover.apply {
            ImageLoader.load(ImageLoader.with(this), book.cover?.url, 2131231193, 2131231752)
                .apply(ImageOptions.centerCrop())
                .into(this)
        }
        //名字
        binding.title.text = book.name
        //评分
        binding.rankingItemBookScore.apply {
            // One decimal place in the default locale, so 8.76 becomes "8.8". A score of zero or
            // less hides the field.
            text = "%.1f".format(book.score)
            isVisible = book.score > 0.0
        }
        binding.tvTotalPv.apply {
            text = book.totalPv
            // Only the exact string "0" hides the count; an empty string still shows it.
            isVisible = book.totalPv != "0"
        }

        //排名
        binding.rankingItemRank.apply {
            text = "${rank + 1}"
            // Ranks 0, 1 and 2 (shown as 1 to 3) each get their own badge drawable; every later
            // rank shares one background.
            when (rank) {
                0 -> setBackgroundResource(R.drawable.ic_item_ranking_book_1)
                1 -> setBackgroundResource(R.drawable.ic_item_ranking_book_2)
                2 -> setBackgroundResource(R.drawable.ic_item_ranking_book_3)
                else -> setBackgroundResource(R.drawable.bg_rank_solid_33020103_left4_right10)
            }
        }
        //标签
        if (book.tags.isNotBlank()) {
            binding.rankingItemBookFl.isVisible = true
            val tabList = book.tags.split(",")
            binding.rankingItemBookFl.apply {
                // The current chips are moved into the pool before clearing, so the loop below can
                // reuse them instead of inflating new ones.
                recycledViews.addAll(children)
                removeAllViews()
                // Blank entries are skipped, and adding stops once three chips exist. For tags
                // "a,,b,c,d" the chips are a, b and c.
                tabList.forEach { tag ->
                    if (tag.isNotBlank() && childCount <= 2) {
                        //可以拿到回收池中的 view 进行复用
                        val poll: TextView = recycledViews.removeFirstOrNull() as TextView?
                            ?: LayoutInflater.from(this@BookRankingNewItem.context).inflate(R.layout.item_book_tab_light, this, false) as TextView
                        poll.text = tag
                        poll.setOnClickListener(DispatchClickListener(0, this@BookRankingNewItem, tag))
                        addView(poll)
                    }
                }
            }
        } else {
            binding.rankingItemBookFl.isVisible = false
        }
        setOnClickListener(ClickDispatchListener(this, 15))
    }

}
