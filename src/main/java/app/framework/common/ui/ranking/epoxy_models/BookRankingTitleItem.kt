/*
 * Shows a ranking section header with a title and an optional right-hand subtitle selector.
 * bindData must run after rankingTitle is set. It hides the selector row and icon when the
 * subtitle is null or blank, and it resets the icon to unselected. onRightClick selects the icon
 * and passes the clicked view to listener.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import binding.ItemBookRankingTitleBinding
import app.bookstore.model.RankTitle as RankingTitle
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BookRankingTitleItem @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {

    private val binding: ItemBookRankingTitleBinding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.item_book_ranking_title, this, false).also {
            addView(it)
        }
        ItemBookRankingTitleBinding.bind(view)
    }

    lateinit var rankingTitle: RankingTitle

    var listener: ((view: View) -> Unit)? = null

    fun bindData(){
        binding.rankingTitleTv.text = rankingTitle.title
        binding.rankingRightLl.isVisible = !rankingTitle.subtitle.isNullOrBlank()
        binding.rankingRightTv.text = rankingTitle.subtitle
        binding.rankingRightSelectIc.isVisible = !rankingTitle.subtitle.isNullOrBlank()
        // Reset on every bind, so a rebound header never keeps the selected state left by an
        // earlier click.
        binding.rankingRightSelectIc.isSelected = false
        binding.rankingRightLl.setOnClickListener(SwitchClickListener(this, 12))
    }

    companion object {
        // Click on the right-hand area: marks the selector icon and forwards the clicked view
        @JvmStatic
        fun onRightClick(item: BookRankingTitleItem, view: View) {
            item.binding.rankingRightSelectIc.isSelected = true
            item.listener?.invoke(view)
            // The click is reported to the analytics helper only after the listener has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
