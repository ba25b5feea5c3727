package app.framework.common.ui.payment

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import callback.PaymentListener
import com.novelwolf.app.R
import group.deny.platform_api.payment.model.ActionStatus
import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult

/** The app's own word on a purchase that ended unpaid; [loading] is closed first. */
fun Fragment.showPurchaseFailed(loading: LoadingDialog, message: String?) {
    loading.dismiss()
    AlertDialog.Builder(requireContext())
        .setTitle(getString(R.string.dialog_title_error_purchase))
        .setMessage(message ?: getString(R.string.dialog_text_error_other))
        .setPositiveButton(getString(R.string.confirm), null)
        .show()
}

/**
 * The store's answers to a purchase, as the recharge page and the payment dialog take them: a
 * paid bill goes on to [onPaid] under the "finishing" message, a cancel closes [loading], and
 * anything else ends unpaid with the app's own message.
 */
class PurchaseOutcomeListener(
    private val fragment: Fragment,
    private val loading: LoadingDialog,
    private val onPaid: (PurchaseBill) -> Unit
) : PaymentListener {
    override fun onPaymentResult(result: PaymentResult) {
        val bill = result.bill
        when {
            result.status == ActionStatus.SUCCESS && bill != null -> {
                loading.message = fragment.getString(R.string.dialog_text_finish_purchase)
                onPaid(bill)
            }
            result.status == ActionStatus.USER_CANCEL -> loading.dismiss()
            else -> fragment.showPurchaseFailed(loading, result.errorMessage.ifEmpty { null })
        }
    }

    override fun onPaymentEmpty() = fragment.showPurchaseFailed(loading, null)

    override fun onProductResult(result: PurchaseResult) {}

    override fun onInAppPurchasesUpdated(purchases: List<PurchaseBill>) {}

    override fun onSubscriptionsUpdated(purchases: List<PurchaseBill>) {}
}
