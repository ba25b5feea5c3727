package com.elritix.data.network

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ChapterDetailModel
import com.elritix.data.network.model.PaymentResultModel
import com.elritix.data.network.model.PurchaseWithBannerModel
import com.elritix.data.network.request.BookBatchModel
import io.reactivex.Single

/**
 * The session's side of the backend: the [api] built by [client], and the token it sends.
 */
class RemoteDataSource(val client: NetworkClientBuilder) {

    val api: ApiService = client.create(ApiService::class.java)

    fun setToken(token: String) {
        client.token = token
    }

    /** A chapter's content; [autoBuy] unlocks it with coins, [preview] asks for the free part only. */
    fun getChapterDetail(bookId: Int, chapterId: Int, autoBuy: Boolean, preview: Boolean): Single<ChapterDetailModel> =
        api.getChapterDetail(bookId, chapterId, if (autoBuy) 1 else 0, if (preview) 1 else 0)

    /** The author-follow state shown on a book's last page. */
    fun getLastPageBookInfo(bookId: Int) = api.getLastPageBookInfo(bookId).map { it.data ?: com.elritix.data.network.model.LastPageBookInfoModel() }

    /** The premium-coupon event shown on a book's last page. */
    fun getDedicatedCouponInfo(bookId: Int) = api.getLastPagePremiumActivity(bookId)

    fun getBookBatch(ids: IntArray): Single<List<BookModel>> = api.getBooksBatch(BookBatchModel(ids))

    /** The coin packs of a pay channel for the page [source]. */
    fun productList(channel: String, source: String): Single<PurchaseWithBannerModel> =
        api.getPurchaseList(mapOf("channel" to channel, "source" to source))

    /** Hands a Google Play purchase to the server, which checks it and credits the order. */
    fun submitPurchase(
        packageName: String,
        sku: String,
        purchaseToken: String,
        payload: String?,
        storedId: String,
        extra: String?
    ): Single<PaymentResultModel> =
        api.submitGoogleCharge(chargeBody(packageName, sku, purchaseToken, payload, storedId, extra))

    /** Hands a Huawei purchase to the server; [extraTwo] is the one field the Google form lacks. */
    fun submitPurchaseExtended(
        packageName: String,
        sku: String,
        purchaseToken: String,
        storedId: String,
        payload: String?,
        extra: String?,
        extraTwo: String?
    ): Single<PaymentResultModel> =
        api.submitHuaweiCharge(
            chargeBody(packageName, sku, purchaseToken, payload, storedId, extra) + ("extra_two" to (extraTwo ?: ""))
        )

    private fun chargeBody(
        packageName: String,
        sku: String,
        purchaseToken: String,
        payload: String?,
        storedId: String,
        extra: String?
    ): Map<String, String> = mapOf(
        "package_name" to packageName,
        "sku" to sku,
        "purchase_token" to purchaseToken,
        "payload" to (payload ?: ""),
        "stored_id" to storedId,
        "extra" to (extra ?: "")
    )
}
