package app.framework.common.ui.payment.dialog

import app.bookstore.model.PaymentChannel

/** The payment dialog names a pay channel by its code as its id. */
val PaymentChannel.channelId: String get() = code
