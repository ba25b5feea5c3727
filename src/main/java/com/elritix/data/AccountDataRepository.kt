package com.elritix.data

import app.framework.common.ui.reader.dialog.comment.CommentCallbackAdapter
import app.framework.common.ui.reader.dialog.comment.CommentLambdaAdapter
import com.elritix.data.network.model.BatchSubscribeDetailModel
import com.elritix.data.network.model.CostBookModel
import com.elritix.data.network.model.CostDetailModel
import com.elritix.data.network.model.PremiumModel
import com.elritix.data.network.model.PurchaseDetailModel
import com.elritix.data.transform.PremiumLogTransformer
import io.reactivex.internal.operators.single.SingleMap
import repository.AccountRepository
import io.reactivex.Single
import androidx.activity.resolveError

/**
 * Account history lists fetched from the network. Each method unwraps the response list and maps
 * it for the caller.
 */
class AccountDataRepository(val store: CoreStore) : AccountRepository {
    override fun listPurchaseDetail(page: Int): SingleMap<*, *> {
        // Purchase details and the premium log ask for 15 items per page, while both cost lists
        // ask for 16. page is sent unchanged.
        val source0: Single<List<PurchaseDetailModel>> = store.network.api.getPurchaseDetails(page, 15)
        val single = source0.resolveError()
        val function = RxOperatorAdapter(0, `AccountDataRepository$listPurchaseDetail$1`.INSTANCE)
        return SingleMap(single, function)
    }

    override fun listCostBookDetail(page: Int, datetime: Int): SingleMap<*, *> {
        // datetime is sent as given, together with page and a page size of 16.
        val source0: Single<List<CostDetailModel>> = store.network.api.getCostDetail(page, datetime, 16)
        val single = source0.resolveError()
        val function = CommentLambdaAdapter(0, `AccountDataRepository$listCostBookDetail$1`.INSTANCE)
        return SingleMap(single, function)
    }

    override fun listCostBooks(page: Int): SingleMap<*, *> {
        val source0: Single<List<CostBookModel>> = store.network.api.getCostList(page, 16)
        val single = source0.resolveError()
        val function = RxFlatMapAdapter(1, `AccountDataRepository$listCostBooks$1`.INSTANCE)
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
        val function = CommentCallbackAdapter(0, `AccountDataRepository$listBatchSubscribeDetail$1`.INSTANCE)
        return SingleMap(single, function)
    }

    override fun listPremiumLog(bookId: Int): SingleMap<*, *> {
        val store = store
        val source0: Single<List<PremiumModel>> = store.network.api.getPremiumList(bookId, 15)
        // PremiumLogTransformer runs before the mapper, so the mapper receives the transformer's
        // output, not the raw list.
        val single = source0.resolveError().compose(PremiumLogTransformer(store))
        val function = RxCallbackAdapter(0, `AccountDataRepository$listPremiumLog$1`.INSTANCE)
        return SingleMap(single, function)
    }
}
