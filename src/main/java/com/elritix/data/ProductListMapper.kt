/*
 * Converts a list of PurchaseProductModel into PurchaseProduct items one by one, keeping their
 * order; an empty input list gives an empty result.
 */
package com.elritix.data

import com.elritix.data.network.model.PurchaseProductModel
import com.elritix.domain.model.PurchaseProduct
import mapper.toPurchaseProduct

object ProductListMapper : (List<PurchaseProductModel>) -> List<PurchaseProduct> {
    override fun invoke(list: List<PurchaseProductModel>): List<PurchaseProduct> {
        return list.map { it.toPurchaseProduct() }
    }
}
