/*
 * Shows a ranking section title with an optional subtitle link. render needs topRanking set first,
 * since it reads that lateinit property.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import binding.ItemBookRankingTitleBinding as ItemRankingTitleBinding
import model.TopRanking
import com.novelwolf.app.R

class RankingTitleItem(context: Context) : FrameLayout(context) {

    /**
     * Lazy without locking, so read it from one thread only. The first read inflates the header
     * layout and adds it as this view's child.
     */
    private val binding: ItemRankingTitleBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_book_ranking_title, this, false).also {
                addView(it)
            }
        ItemRankingTitleBinding.bind(view)
    }

    lateinit var topRanking: TopRanking

    var listener: ((topRanking: TopRanking) -> Unit)? = null

    /** Shows the title and, where there is one, the subtitle, whose click hands the title on. */
    fun render() {
        binding.rankingTitleTv.text = topRanking.title
        binding.rankingRightTv.text = topRanking.subtitle
        binding.rankingRightLl.isVisible = topRanking.subtitle.isNotBlank()
        // The click reads listener and topRanking when it fires, so values assigned after render
        // are the ones passed on.
        binding.rankingRightLl.setOnClickListener { listener?.invoke(topRanking) }
    }
}
