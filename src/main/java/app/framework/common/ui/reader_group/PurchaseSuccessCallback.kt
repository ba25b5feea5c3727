/*
 * On a true state, dismisses the dialog tagged PaymentDialogFragment; false, or no such dialog,
 * does nothing.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.payment.dialog.PaymentDialogFragment

class PurchaseSuccessCallback(private val fragment: WelvaNoFragment) : Function1<Boolean, Unit> {

    override fun invoke(state: Boolean) {
        if (state) {
            // A fragment with this tag that is not a PaymentDialogFragment makes the cast throw.
            fragment.childFragmentManager.findFragmentByTag("PaymentDialogFragment")
                ?.let { it as PaymentDialogFragment }
                ?.dismiss()
        }
    }
}
