package app.framework.common.ui.home.epoxy_models

import app.binding.StoreBookTopicItemBinding
import app.bookstore.model.Banner
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R
import image.ImageLoader

/**
 * A section's banner as a topic strip: its picture and text. A click hands on the section's
 * position id and the banner (ClickDispatchListener case 6).
 */
class TopicStreamerItem(
    val posId: String,
    val recommendBanner: Banner,
    val listener: ((String, Banner) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreBookTopicItemBinding>() {

    init {
        id("topic_$posId", recommendBanner.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_book_topic_item

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreBookTopicItemBinding.bind() {
        ImageLoader.with(topicCover).load(recommendBanner.image)
            .placeholder(R.drawable.bg_default).error(R.drawable.bg_default_error)
            .into(topicCover)
        topicName.text = recommendBanner.bannerText
        root.setOnClickListener { listener?.invoke(posId, recommendBanner) }
    }
}
