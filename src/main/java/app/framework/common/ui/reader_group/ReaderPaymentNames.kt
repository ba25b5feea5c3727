package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.CompleteOrder
import app.framework.common.ui.payment.PurchaseOrder
import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import group.deny.platform_api.payment.IPaymentClient

/*
 * The names the reader's payment observers give the payment sheet's parts.
 */

/** The pay platform picked on the payment sheet. */
internal val WelvaNoFragment.selectedChannel: String? get() = bookId2

/** A store client's purchase of the order [orderId] for [skuId]: the reader's billing flow (the reader's one store is Google Play). */
internal fun IPaymentClient.purchase(fragment: WelvaNoFragment, skuId: String, orderId: String) =
    fragment.billing.launchBillingFlow(fragment, skuId, 1, orderId)

/** Hands a paid order to the server for completion; the order's last field carries its payload. */
internal fun PaymentDialogViewModel.addOrder(order: CompleteOrder) =
    orderSubmitSubject.onNext(PurchaseOrder(order.orderId.orEmpty(), order.sku, order.purchaseToken, order.channel, paymentChannel))
