/*
 * Converts one PurchaseProductModel into a domain PurchaseProduct by calling the shared
 * toPurchaseProduct extension, with nothing added.
 */
package com.elritix.data

import com.elritix.data.network.model.PurchaseProductModel
import com.elritix.domain.model.PurchaseProduct
import mapper.toPurchaseProduct

object ProductInfoMapper : (PurchaseProductModel) -> PurchaseProduct {
    override fun invoke(model: PurchaseProductModel): PurchaseProduct {
        return model.toPurchaseProduct()
    }
}
