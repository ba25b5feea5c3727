package ub

import app.bookstore.model.StoreRecommend
import io.reactivex.Single

/** The store's paged section lists (discounts), as the discount screen reads them. */
interface StoreDataRepository2 {
    fun getCommonListData(channelId: Int, nextId: Int): Single<StoreRecommend>
}
