/*
 * Builds the account history queries: purchase details, cost books, cost details, batch subscribe
 * details and the premium log. Each method asks the network API held by store for a page, passes
 * the reply through resolveError, and wraps it in a SingleMap. Nothing is requested until the
 * returned Single is subscribed.
 */
package com.elritix.data

import io.reactivex.functions.Function
import mapper.toPaymentRecord
import mapper.toSubscribeRecord
import com.elritix.data.network.model.BatchSubscribeDetailModel
import com.elritix.data.network.model.CostBookModel
import com.elritix.data.network.model.CostDetailModel
import com.elritix.data.network.model.PremiumModel
import com.elritix.data.network.model.PurchaseDetailModel
import com.elritix.data.transform.SingleRefreshBalanceTransformer as PremiumLogTransformer
import io.reactivex.internal.operators.single.SingleMap
import repository.AccountRepository
import io.reactivex.Single
import androidx.activity.resolveError

class AccountDataRepository(val store: CoreStore) : AccountRepository {
    override fun listPurchaseDetail(page: Int): SingleMap<*, List<model.PaymentRecord>> {
        // Purchase and premium pages ask for 15 items, while both cost calls ask for 16.
        val source0: Single<List<PurchaseDetailModel>> = store.network.api.getPurchaseDetails(page, 15)
        val single = source0.resolveError()
        // Converts each model in order, so an empty page gives an empty list.
        val function = Function<List<PurchaseDetailModel>, List<model.PaymentRecord>> { list -> list.map { it.toPaymentRecord() } }
        return SingleMap(single, function)
    }

    override fun listCostBookDetail(page: Int, datetime: Int): SingleMap<*, *> {
        val source0: Single<List<CostDetailModel>> = store.network.api.getCostDetail(page, datetime, 16)
        val single = source0.resolveError()
        // This is an identity map, so callers get the raw CostDetailModel list; that is why the
        // return type is SingleMap<*, *>.
        val function = Function<List<CostDetailModel>, List<CostDetailModel>> { it }
        return SingleMap(single, function)
    }

    override fun listCostBooks(page: Int): SingleMap<*, List<app.bookstore.model.SubscribeRecord>> {
        val source0: Single<List<CostBookModel>> = store.network.api.getCostList(page, 16)
        val single = source0.resolveError()
        val function = Function<List<CostBookModel>, List<app.bookstore.model.SubscribeRecord>> { list -> list.map { it.toSubscribeRecord() } }
        return SingleMap(single, function)
    }

    override fun listBatchSubscribeDetail(
        uid: Int,
        bookId: Int,
        batchId: Int
    ): SingleMap<*, *> {
        val source0: Single<List<BatchSubscribeDetailModel>> =
            store.network.api.getBatchSubscribeDetails(uid, bookId, batchId)
        val single = source0.resolveError()
        // Like the cost details, the batch models pass through unchanged.
        val function = Function<List<BatchSubscribeDetailModel>, List<BatchSubscribeDetailModel>> { it }
        return SingleMap(single, function)
    }

    override fun listPremiumLog(bookId: Int): SingleMap<*, *> {
        // This local name shadows the property and refers to the same object.
        val store = store
        val source0: Single<List<PremiumModel>> = store.network.api.getPremiumList(bookId, 15)
        // The aliased transformer is built from store and applied after error resolution, so it
        // only sees replies that get past resolveError.
        val single = source0.resolveError().compose(PremiumLogTransformer(store))
        // The transformer's output type is not fixed here, so the map takes and returns Any
        // unchanged.
        val function = Function<Any, Any> { it }
        return SingleMap(single, function)
    }
}
