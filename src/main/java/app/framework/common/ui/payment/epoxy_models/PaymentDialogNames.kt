package app.framework.common.ui.payment.epoxy_models

import com.elritix.domain.model.PurchaseProduct
import image.ImageLoader
import model.PaymentDetail

/*
 * The names the payment dialog's items read a pack and the store's details under.
 */

/** The pack's name. */
val PurchaseProduct.title: String get() = name

/** The vouchers line under the pack's name: its caption. */
val PurchaseProduct.vouchers: String get() = caption

/** The pack's badge text. */
val PurchaseProduct.badge: String get() = badgeText

/** The vouchers the pack gives on top. */
val PurchaseProduct.vouchersPrize: Int get() = voucherPrize

/** The store's price as it shows it to the buyer. */
val PaymentDetail.localPrice: String? get() = price

/** A price in [currency] as the device's locale writes it ([util.formatPrice]). */
fun ImageLoader.formatPrice(price: Float, currency: String): String = util.formatPrice(price, currency)
