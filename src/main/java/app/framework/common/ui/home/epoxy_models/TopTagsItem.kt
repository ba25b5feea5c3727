package app.framework.common.ui.home.epoxy_models

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FilterItemBinding
import app.dispatch.ListenerDispatcher
import app.bookstore.model.StoreRecommend
import app.bookstore.model.name
import app.bookstore.model.tags
import com.airbnb.epoxy.EpoxyModel
import elritix.io.component.widget.FlowLayout

/**
 * A section's top tags as a row of chips; a tap hands the tag's name on (through ListenerDispatcher's
 * FlowLayout callback).
 */
class TopTagsItem(
    val recommend: StoreRecommend,
    val onTagClick: ((String) -> Unit)?
) : EpoxyModel<FlowLayout>() {

    init {
        id("tags", recommend.posId.toLong())
    }

    // Drawn again when its tags change under the same id (the server's answer after the stored copy).
    override fun equals(other: Any?) = super.equals(other) && other is TopTagsItem && other.recommend == recommend

    override fun hashCode() = 31 * super.hashCode() + recommend.hashCode()

    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): FlowLayout = FlowLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun bind(view: FlowLayout) {
        view.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        recommend.tags.forEach { tag ->
            view.addView(FilterItemBinding.inflate(inflater).root.apply { text = tag.name })
        }
        view.setItemClickListener(ListenerDispatcher(this, 0))
    }
}
