package model

import group.deny.platform_api.payment.model.ActionStatus

/** How confirming (consuming) a purchase ended. */
data class PurchaseResult(
    val status: ActionStatus,
    val skuId: String
)
