package repository

import app.bookstore.model.PremiumData
import io.reactivex.Single

/** The user's premium (voucher) log, as the bookshelf repository serves it. */
interface BookshelfRepository {
    /** A page of the log from [offset]. */
    fun fetchPremiumList(offset: Int): Single<List<PremiumData>>
}
