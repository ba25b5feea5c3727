/*
 * Converts a single PurchaseProductModel into a PurchaseProduct through the shared
 * toPurchaseProduct extension, with no extra logic.
 */
package com.elritix.data

import com.elritix.data.network.model.PurchaseProductModel
import com.elritix.domain.model.PurchaseProduct
import mapper.toPurchaseProduct

object ReaderQuickProductMapper : (PurchaseProductModel) -> PurchaseProduct {
    override fun invoke(model: PurchaseProductModel): PurchaseProduct {
        return model.toPurchaseProduct()
    }
}
