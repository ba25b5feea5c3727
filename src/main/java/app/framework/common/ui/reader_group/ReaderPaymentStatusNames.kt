package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import io.reactivex.Completable
import model.PaymentResult
import model.PurchaseBill

/*
 * The names the reader's payment result (onPaymentStatus) gives the store's result and the
 * payment sheet's view model.
 */

/** Why the store ended the purchase: its results give no reason. */
val PaymentResult.reason: String get() = ""

/** The store's error code: its results give it inside [PaymentResult.errorMessage] only. */
val PaymentResult.errorCode: Int get() = 0

/** Paid bills go on to be saved and completed with the server. */
fun PaymentDialogViewModel.confirmPurchase(bills: List<PurchaseBill>) = purchaseSubject.onNext(bills)

/** The server takes no report of a cancelled purchase (its API has none): nothing is sent. */
@Suppress("UNUSED_PARAMETER")
fun PaymentDialogViewModel.cancelPurchase(reason: String, channel: String): Completable = Completable.complete()

/** An owned product: the stores report again the purchases not yet completed, which then complete. */
fun PaymentDialogViewModel.refresh() = restoreBills()
