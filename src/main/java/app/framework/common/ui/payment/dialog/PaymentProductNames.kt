package app.framework.common.ui.payment.dialog

import com.elritix.domain.model.PurchaseProduct

/*
 * The names the payment dialog's click analytics read a pack under.
 */

/** The pack's bonus coins, as text. */
val PurchaseProduct.priceName: String get() = rewardCoins.toString()

/** The pack's price in hundredths. */
val PurchaseProduct.priceQuantity: Int get() = price

/** The pack's coins, as text. */
val PurchaseProduct.num: String get() = coins.toString()
