package app.framework.common.ui.payment.epoxy_models

/*
 * The payment dialog's models under the names the reader's payment sheet gives them (as the
 * dialog's own item decoration names them).
 */

/** The packs list's title. */
typealias PaymentSectionHeaderModel = PaymentSkuListTitleDialogItem_

/** The pay channels' carousel. */
typealias PaymentEmptyModel = PaymentChannelCarouselModel_
