/*
 * Binds the top three fan ranks (avatar and name) into three fixed slots of one view binding. It
 * also decides from the list size which of the second and third reward badges to show. `topList`
 * must be assigned before `bind()` runs.
 */
package app.framework.common.ui.bookdetail.topfans

import android.view.View
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import app.binding.TopFansBinding
import image.ImageLoader
import app.bookstore.model.FanRank

abstract class TopFansTopItemModel : ViewBindingEpoxyModelWithHolder<TopFansBinding>() {

    /**
     * Index 0 fills slot 1, index 1 fills slot 2 and index 2 fills slot 3; entries past index 2
     * are skipped by the `else` branch.
     */
    lateinit var topList: List<FanRank>

    override fun TopFansBinding.bind() {
        // Each avatar loads through `ImageLoader`, with the default head image as both placeholder
        // and error image.
        topList.forEachIndexed { index, fans ->
            when (index) {
                0 -> {
                    ImageLoader.with(fansHead1).load(fans.avatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.default_head).error(R.drawable.default_head))
                        .into(fansHead1)
                    fansName1.text = fans.name
                }

                1 -> {
                    ImageLoader.with(fansHead2).load(fans.avatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.default_head).error(R.drawable.default_head))
                        .into(fansHead2)
                    fansName2.text = fans.name
                }

                2 -> {
                    ImageLoader.with(fansHead3).load(fans.avatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.default_head).error(R.drawable.default_head))
                        .into(fansHead3)
                    fansName3.text = fans.name
                }

                else -> {}
            }
        }
        // Reward badges are only shown for the ranks that are present
        val size = topList.size
        // Two ranks show badge 2 and hide badge 3, and three ranks show both. Any other size, such
        // as 0 or 1, hides both badges.
        if (size == 2) {
            topFansReward2.visibility = View.VISIBLE
            topFansReward3.visibility = View.GONE
        } else if (size == 3) {
            topFansReward2.visibility = View.VISIBLE
            topFansReward3.visibility = View.VISIBLE
        } else {
            topFansReward2.visibility = View.GONE
            topFansReward3.visibility = View.GONE
        }
    }
}
