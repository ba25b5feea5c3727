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

/*
 * The models of the reader's payment sheet as its item decoration names them: the sheet's list is
 * the payment dialog's controller, whose models these are (the banner is the payment screens' one).
 */

typealias ReaderBannerModel = app.framework.common.ui.payment.epoxy_models.ActBannerItem_

/** The channel title that heads the list. */
typealias ReaderHeaderModel = app.framework.common.ui.payment.epoxy_models.PaymentChannelTitleItem_

/** The row of coin packs. */
typealias ReaderCoinModel = app.framework.common.ui.payment.epoxy_models.PaymentSkuListModel_

/** The pay row of the pack picked. */
typealias ReaderRechargeModel = app.framework.common.ui.payment.epoxy_models.PaymentSummaryModel_

/** A pack's price tile. */
typealias ReaderPriceModel = app.framework.common.ui.payment.epoxy_models.PaymentSkuModel_
