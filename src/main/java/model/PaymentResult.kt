package model

import group.deny.platform_api.payment.model.ActionStatus

/** How a purchase flow ended. */
data class PaymentResult(
    val status: ActionStatus,
    val skuId: String,
    val bill: PurchaseBill? = null,
    val errorMessage: String = ""
)
