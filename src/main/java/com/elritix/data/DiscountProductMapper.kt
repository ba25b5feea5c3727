/*
 * Maps a DiscountProductModel onto the domain DiscountProduct, copying the scalar fields by name
 * and rebuilding its two nested lists element by element.
 */
package com.elritix.data

import com.elritix.data.network.model.DiscountProductModel
import model.DiscountProduct
import model.DiscountRank
import model.Privilege

object DiscountProductMapper : (DiscountProductModel) -> DiscountProduct {
    override fun invoke(model: DiscountProductModel): DiscountProduct {
        return DiscountProduct(
            productId = model.a,
            productName = model.b,
            originalPrice = model.c,
            originalCoin = model.d,
            discountCoin = model.e,
            portalDesc = model.f,
            rankList = model.g.map {
                // Each rank entry becomes one DiscountRank in the same order; an empty source list
                // yields an empty rankList.
                DiscountRank(
                    level = it.a,
                    name = it.b,
                    icon = it.c,
                    discount = it.d,
                    minSpend = it.e,
                    discountCoin = it.f
                )
            },
            activeStatus = model.h,
            privilege = model.i.map {
                // Privileges are copied the same way, one Privilege per element, keeping the
                // original order.
                Privilege(
                    name = it.a,
                    value = it.b,
                    desc = it.c
                )
            },
            labelInfo = model.j
        )
    }
}
