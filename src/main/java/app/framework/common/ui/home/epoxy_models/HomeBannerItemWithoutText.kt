package app.framework.common.ui.home.epoxy_models

import app.bookstore.model.Banner

/**
 * A home section's banners shown without their titles: a tapped page hands on its banner, its
 * position plus [positionOffset], and whether the style is other than 6 (TaggedListener's page click).
 */
class HomeBannerItemWithoutText(
    val banners: List<Banner>,
    val positionOffset: Int,
    val bannerStyle: Int,
    val onBannerClick: ((Banner, Int, Boolean) -> Unit)?
)
