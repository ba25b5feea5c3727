package app.framework.common.ui.reader_group.payment.epoxy_models

import app.framework.common.ui.payment.epoxy_models.PaymentBanner
import app.framework.common.ui.payment.epoxy_models.PaymentChannelItem
import app.framework.common.ui.payment.epoxy_models.PaymentSkuItem

/*
 * The payment items as the shared click dispatchers name them in the reader: the banner (its
 * click hands on the operation), a pay channel (its click hands on the channel's id) and a coin
 * pack (its click hands on the pack) are the payment screens' own items.
 */

typealias ReaderPaymentBanner = PaymentBanner

typealias ReaderPaymentChannelDialogItem = PaymentChannelItem

typealias ReaderPaymentSkuDialogItem = PaymentSkuItem
