package app.framework.common.ui.reader_group.payment

import app.framework.common.ui.payment.dialog.PaymentDialogController

/** The reader's payment sheet lists its channels and packs with the payment dialog's controller. */
typealias ReaderPaymentDialogController = PaymentDialogController
