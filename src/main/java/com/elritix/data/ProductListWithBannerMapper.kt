/*
 * Builds a ProductListWithBanner from the converted product list and an optional banner; when the
 * model carries no banner, the result's banner is null rather than a default.
 */
package com.elritix.data

import com.elritix.data.network.model.PurchaseWithBannerModel
import mapper.toLinkBanner
import mapper.toPurchaseProduct
import model.ProductListWithBanner

object ProductListWithBannerMapper : (PurchaseWithBannerModel) -> ProductListWithBanner {
    override fun invoke(model: PurchaseWithBannerModel): ProductListWithBanner {
        return ProductListWithBanner(
            model.a.map { it.toPurchaseProduct() },
            model.b?.let { it.toLinkBanner() }
        )
    }
}
