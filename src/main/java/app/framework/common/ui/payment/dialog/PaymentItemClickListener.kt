/*
 * Routes Epoxy item clicks in the payment dialog by numeric id and reads and updates state on the
 * given fragment. Id 13 starts a purchase for the tapped SkuWrapper and logs analytics. Id 15
 * picks a payment channel through the view model, 27 opens PayActivity, and 32 changes the
 * selected sku. Clicks with data of the wrong type, and unlisted ids, are ignored.
 */
package app.framework.common.ui.payment.dialog

import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.SkuWrapper
import group.deny.app.analytics.AnalyticsTracker

/**
 * Click listener for the items shown in [PaymentDialogFragment].
 */
class PaymentItemClickListener(private val fragment: PaymentDialogFragment) :
    EpoxyOnItemClickListener {

    /**
     * fragment.run makes the fragment the receiver, so names such as currPlatform, bookId,
     * viewModel and controller below resolve to its members.
     */
    override fun onClick(id: Int, data: Any?, msg: String?, itemSensorData: ItemSensorData?) {
        fragment.run {
            when (id) {

                // A product was picked
                13 -> {
                    if (data is SkuWrapper) {
                        val product = data.product
                        val productId = product.id
                        // The current platform is the pay method id for both the purchase and the
                        // analytics event.
                        val payMethodId = currPlatform
                        startPurchase(productId, data.sku, payMethodId)
                        // Records the tapped product on the fragment after the purchase call has
                        // been made.
                        paySDKProduct = product

                        // Analysis tool uses
                        val partnerPrice = product.priceName.toIntOrNull() ?: 0
                        // The analytics price divides priceQuantity by 100, so 499 becomes 4.99.
                        // priceName and num fall back to 0 when they are not integer text.
                        val productPrice = product.priceQuantity.toFloat() / 100
                        val productCash = product.num.toIntOrNull() ?: 0
                        AnalyticsTracker.logProductClick(
                            partnerPrice,
                            productPrice,
                            productCash,
                            productId,
                            bookId.toString(),
                            sourcePage,
                            payMethodId,
                            rankingTab,
                            rankingPos,
                            ranking,
                        )
                    }
                }

                // A payment channel was picked by its id
                15 -> {
                    if (data is String) {
                        // Channels are matched on channelId, and if none matches, the click does
                        // nothing.
                        paymentChannels.firstOrNull { it.channelId == data }?.let {
                            viewModel.choosePayChannel(
                                messageTag = it.messageTag,
                                channelId = it.channelId,
                                isChoice = true,
                            )
                        }
                    }
                }

                // Opens the full payment page
                27 -> startActivity(
                    PayActivity.createIntent(
                        context = requireContext(),
                        autoBack = false,
                        source = ranking,
                        sourcePage = sourcePage,
                        eventId = rankingTab,
                        eventType = rankingPos,
                    )
                )

                // Selects the sku at the given index
                32 -> if (data is Int) controller.updateCurrentSku(data)
            }
        }
    }

}
