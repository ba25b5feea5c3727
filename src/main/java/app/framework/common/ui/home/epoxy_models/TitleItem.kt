package app.framework.common.ui.home.epoxy_models

import android.net.Uri
import android.view.View
import app.binding.StoreSectionHeaderBinding
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A section's title. Where the section has a link, "More" hands it on with the section's name
 * added as the query parameter `name` (ClickActionListener case 11).
 */
class TitleItem(
    val recommend: StoreRecommend,
    val listener: ((String) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreSectionHeaderBinding>() {

    init {
        id("title", recommend.posId.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_section_header

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreSectionHeaderBinding.bind() {
        sectionTitle.text = recommend.name
        sectionMore.visibility = if (recommend.action.isEmpty()) View.GONE else View.VISIBLE
        sectionMore.setOnClickListener {
            val link = recommend.action
            listener?.invoke(
                if (link.isEmpty()) link
                else link + (if (link.contains("?")) "&" else "?") + "name=" + Uri.encode(recommend.name)
            )
        }
    }
}
