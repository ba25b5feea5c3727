package group.deny.platform_api.payment.model

/** How a store action ended. */
enum class ActionStatus { SUCCESS, USER_CANCEL, PRODUCT_OWNED, NOT_LOGIN, UNKNOWN_ERROR }
