/*
 * Describes the ranking title row to Epoxy. The ranking and a click callback are set by chained
 * setters. The view is built in code, and bind passes both to the view before render.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import model.TopRanking

/** The title row of a ranking list ([RankingTitleItem]); it takes the whole row. */
class RankingTitleItem_ : EpoxyModel<RankingTitleItem>() {
    /**
     * Must be set before Epoxy binds or compares the model; otherwise reading it throws.
     */
    private lateinit var topRanking: TopRanking
    private var listener: ((TopRanking) -> Unit)? = null

    fun topRanking(topRanking: TopRanking) = apply { this.topRanking = topRanking }

    fun listener(listener: (TopRanking) -> Unit) = apply { this.listener = listener }

    /**
     * No layout resource, because buildView makes the view.
     */
    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.store_model_ranking_title

    /**
     * Takes every span, so the title fills a whole row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun buildView(parent: ViewGroup): View = RankingTitleItem(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: RankingTitleItem) {
        view.topRanking = topRanking
        view.listener = listener
        view.render()
    }

    /**
     * Only the ranking counts toward equality, so a new listener alone does not cause a rebind.
     */
    override fun equals(other: Any?) = other is RankingTitleItem_ && super.equals(other) && other.topRanking == topRanking
    override fun hashCode() = 31 * super.hashCode() + topRanking.hashCode()
}
