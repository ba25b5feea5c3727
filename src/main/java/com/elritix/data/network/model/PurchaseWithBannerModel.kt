/*
 * Pairs a list of PurchaseProductModel packs with an optional LinkBannerModel, which defaults to
 * an empty list and to null.
 */
package com.elritix.data.network.model

data class PurchaseWithBannerModel(
    val a: List<PurchaseProductModel> = emptyList(),
    val b: LinkBannerModel? = null
)
