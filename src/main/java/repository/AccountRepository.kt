package repository

import app.bookstore.model.SubscribeRecord
import io.reactivex.Single
import model.PaymentRecord

/** The user's account history lists, a page (row offset) at a time. */
interface AccountRepository {
    fun listPurchaseDetail(page: Int): Single<List<PaymentRecord>>

    fun listCostBookDetail(page: Int, datetime: Int): Single<*>

    fun listCostBooks(page: Int): Single<List<SubscribeRecord>>

    fun listBatchSubscribeDetail(uid: Int, bookId: Int, batchId: Int): Single<*>

    fun listPremiumLog(bookId: Int): Single<*>
}
