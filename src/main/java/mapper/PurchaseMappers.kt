/*
 * Maps payment and purchase network models to the app's models, field for field.
 */
package mapper

import app.bookstore.model.CompleteOrderResult
import app.bookstore.model.LinkBanner
import app.bookstore.model.PaymentChannel
import com.elritix.data.network.model.LinkBannerModel
import com.elritix.data.network.model.PaymentChannelModel
import com.elritix.data.network.model.PaymentResultModel
import com.elritix.data.network.model.PurchaseProductModel
import com.elritix.domain.model.PurchaseProduct

/**
 * Carries the order id, sku and purchase token along with the server's code and message.
 */
fun PaymentResultModel.toCompleteOrderResult(): CompleteOrderResult =
    CompleteOrderResult(code, message, orderId, sku, purchaseToken)

fun PaymentChannelModel.toPaymentChannel(): PaymentChannel =
    PaymentChannel(code, name, type, icon, extraDiscount, ext1, ext2, messageTag, payExtra, payParam)

/**
 * Every product mapped here gets ProductType.FUELBAG, and the other fields are passed by position.
 */
fun PurchaseProductModel.toPurchaseProduct(): PurchaseProduct =
    PurchaseProduct(id, price, currency, PurchaseProduct.ProductType.FUELBAG, coins, rewardCoins, discount, defaultRank, defaultSelected,
        name, caption, badgeText, badgeColor, voucherPrize)

/**
 * Keeps the banner's link, its image and its floating image.
 */
fun LinkBannerModel.toLinkBanner(): LinkBanner = LinkBanner(url, image, floatImage)
