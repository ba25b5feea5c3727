package com.elritix.data.network.model

/**
 * The month cards for sale (a) and the card items shown with them (b).
 */
data class MonthCardProductModel(
    val a: List<MonthCardModel> = emptyList(),
    val b: List<CardItemModel> = emptyList()
)
