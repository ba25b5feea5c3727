package app.framework.common.ui.home.epoxy_models

import android.view.View
import app.binding.StoreSectionHeaderBinding
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A home section's title. Where the section has an action link, "More" opens it (click type 0).
 */
class SectionHeaderItem(
    val recommend: StoreRecommend,
    val index: Int,
    private val listener: EpoxyOnItemClickListener?
) : ViewBindingEpoxyModelWithHolder<StoreSectionHeaderBinding>() {

    init {
        id("header", recommend.posId.toLong())
    }

    // Drawn again when its section changes under the same id (the server's answer after the stored copy).
    override fun equals(other: Any?) = super.equals(other) && other is SectionHeaderItem && other.recommend == recommend && other.index == index

    override fun hashCode() = 31 * super.hashCode() + recommend.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_section_header

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreSectionHeaderBinding.bind() {
        sectionTitle.text = recommend.name
        sectionMore.visibility = if (recommend.action.isEmpty()) View.GONE else View.VISIBLE
        sectionMore.setOnClickListener {
            listener?.onClick(0, recommend.action, recommend.posId.toString())
        }
    }
}
