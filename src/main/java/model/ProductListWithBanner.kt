package model

import app.bookstore.model.LinkBanner
import com.elritix.domain.model.PurchaseProduct

/** Products on sale with the banner shown above them. */
data class ProductListWithBanner(
    val list: List<PurchaseProduct>,
    val banner: LinkBanner?
)
