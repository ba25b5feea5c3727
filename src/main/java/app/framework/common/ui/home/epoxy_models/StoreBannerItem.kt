package app.framework.common.ui.home.epoxy_models

import app.bookstore.model.Banner
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import elritix.io.component.widget.BannerView

/** A home section's banners; a tapped banner opens its link (click type 7). */
class StoreBannerItem(
    val recommend: StoreRecommend,
    private val listener: EpoxyOnItemClickListener?
) : EpoxyModel<BannerView>() {

    init {
        id("banner", recommend.posId.toLong())
    }

    // Drawn again when its banners change under the same id (the server's answer after the stored copy).
    override fun equals(other: Any?) = super.equals(other) && other is StoreBannerItem && other.recommend == recommend

    override fun hashCode() = 31 * super.hashCode() + recommend.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_banner

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun bind(view: BannerView) {
        view.setData(recommend.banners.map { Entry(it) })
        view.setOnItemClickListener { _, item -> listener?.onClick(7, item as Banner, recommend.posId.toString()) }
    }

    private class Entry(private val banner: Banner) : BannerView.BannerItem<Banner> {
        override fun getItem() = banner
        override fun getImageUrl() = banner.image
    }
}
