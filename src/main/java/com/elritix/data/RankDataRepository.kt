/*
 * Provides ranking data: ranking tabs through a cache-first Flowable, and pages of ranking books
 * straight from the network API. The tab stream runs RankingTabCacheSubscriber on the io scheduler
 * and maps every emitted model with ListRankingTabWithCacheMapper.
 */
package com.elritix.data

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import repository.RankRepository
import androidx.activity.resolveError

class RankDataRepository(val dataSources: CoreStore) : RankRepository {
    /**
     * 缓存时间 6h.
     */
    val cacheDuration: Long = TimeUnit.HOURS.toMillis(6)

    override fun listRankingTabWithCache(tabId: Int?): Flowable<RankingTabWithCache> {
        // BUFFER keeps both the cached emission and the later network emission when the consumer
        // is slow.
        return Flowable.create(RankingTabCacheSubscriber(tabId, this), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .map(ListRankingTabWithCacheMapper)
    }

    override fun listRankingBook(
        rankId: String,
        page: Int,
        limit: Int,
        size: Int?,
        bookTotal: Int?
    ): Single<PageRankingBooks> {
        // A null bookTotal is replaced by the cached section id in that argument position.
        return dataSources.network.api.getRankingBookList(size, rankId, bookTotal ?: dataSources.cache.getSectionId(), limit, page).resolveError().map(ListRankingBookMapper)
    }
}
