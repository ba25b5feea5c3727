package app.framework.common.ui.payment.dialog

/** The payment bottom dialog under the name its retry listener gives it. */
typealias DirectPaymentFragment = PaymentDialogFragment

fun PaymentDialogFragment.viewModel(): PaymentDialogViewModel = viewModel
