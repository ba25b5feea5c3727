package com.elritix.data

import app.bookstore.model.CreateOrderResult
import com.elritix.data.network.model.PaymentChannelsModel
import com.elritix.data.network.model.PaymentChannelsPayListModel
import com.elritix.data.network.model.PaymentOrderModel
import com.elritix.data.network.model.PaymentResultModel
import com.elritix.data.network.model.PurchaseWithBannerModel
import entity.PaymentOrder

// PurchaseDataRepository's `toDomainModel()` calls, each by the named mapper of its model.

fun PaymentResultModel.toDomainModel() = CompleteGooglePlayMapper(this)

fun PaymentOrderModel.toDomainModel() = CreateOrderMapper(this)

fun PaymentChannelsModel.toDomainModel() = PaymentChannelsMapper(this)

fun PaymentChannelsPayListModel.toDomainModel() = PaymentChannelsPayListMapper(this)

fun PurchaseWithBannerModel.toDomainModel() = ProductListWithBannerMapper(this)

/** A local order, as the order list the payment screens complete. */
fun PaymentOrder.toDomainModel() = CreateOrderResult(
    coin, premium, price, createTime, id, status, skuId, expiryTime, statusDesc, channel, orderType, purchaseToken
)
