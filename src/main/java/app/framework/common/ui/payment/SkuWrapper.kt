/*
 * Pairs a purchasable product with its optional billing detail.
 */
package app.framework.common.ui.payment

import com.elritix.domain.model.PurchaseProduct
import billing.PaymentDetail

data class SkuWrapper(val product: PurchaseProduct,
                      val sku: PaymentDetail?)
