/*
 * Supplies recommendation data from the network API, mostly as one-shot Single requests mapped
 * into page models, plus two cache-first Flowables. Wherever a section type id is optional, a null
 * falls back to the cached section id. getNewGenre and getRecommendWithCache wrap their cache
 * subscribers in buffered Flowables. initBookLibrary requests the init_bookshelf recommendation
 * and chains it through filter, map and flatMapSingle into a Completable.
 */
package com.elritix.data

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import repository.RecommendRepository
import androidx.activity.resolveError

class RecommendDataRepository(val dataSources: CoreStore) : RecommendRepository {
    /**
     * Thirty-minute freshness window that RecommendCacheSubscriber uses for cached
     * recommendations.
     */
    val cacheDuration: Long = TimeUnit.MINUTES.toMillis(30)

    private val cacheUpdateTime: Long = TimeUnit.SECONDS.toMillis(0)

    override fun getRecommend(
        appPage: String,
        typeId: Int?,
        secondId: Int?
    ): Single<PageRecommend> {
        return dataSources.network.api.getRecommend(appPage, typeId ?: dataSources.cache.getSectionId(), secondId).resolveError().map(RecommendMapper)
    }

    override fun getEndPageBooks(
        sectionType: Int,
        limit: Int,
        secondId: Int?,
        sort: Int?
    ): Single<PageEndBooks> {
        // The request is subscribed on the io scheduler, and its mapped result is mapped again by
        // EndPageBooksOnError.
        return (
            dataSources.network.api.getRecommendWithContent("book_end", sectionType, limit, secondId, sort).resolveError()
                .map(EndPageBooksMapper)
        ).subscribeOn(Schedulers.io()).map(EndPageBooksOnError)
    }

    override fun getNewGenre(genreId: Int?): Flowable<PageNewGenre> {
        // The id is resolved here, so NewGenreCacheSubscriber always gets a concrete genre id for
        // its cache key.
        val id = genreId ?: dataSources.cache.getSectionId()
        // No subscribeOn is applied here, unlike getRecommendWithCache, so the cache read runs on
        // the subscribing thread.
        return Flowable.create(NewGenreCacheSubscriber(this, id), BackpressureStrategy.BUFFER)
            .map(NewGenreMapper)
    }

    override fun getBookStoreMore(id: String, typeId: Int?): Single<PageBooks> {
        return dataSources.network.api.getMoreRecommend(id, typeId ?: dataSources.cache.getSectionId()).resolveError().map(BookStoreMoreMapper)
    }

    override fun getBookHotList(bookId: Int, cityId: Int?): Single<PageSectionBooks> {
        return dataSources.network.api.getHotList(bookId, cityId).resolveError()
            .map(BookHotListMapper)
    }

    fun getRecommendWithCache(
        appPage: String,
        typeId: Int?,
        secondId: Int?
    ): Flowable<PageRecommend> {
        // BUFFER keeps the cached emission and the later network emission for a slow consumer.
        return Flowable.create(
            RecommendCacheSubscriber(typeId, this, appPage, secondId),
            BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.io()).map(RecommendWithCacheMapper)
    }

    fun initBookLibrary(): Completable {
        // Inside run the CoreStore is the receiver, so this@RecommendDataRepository passes the
        // repository itself to the handlers.
        return dataSources.run {
            val typeId = cache.getSectionId()
            // Unlike the other requests in this class, this call has no resolveError in its chain.
            network.api.getRecommend("init_bookshelf", typeId, null)
                .filter(InitBookLibraryMapper)
                .map(InitBookLibraryFilter)
                .flatMapSingle(InitBookLibraryOnSuccess(this@RecommendDataRepository))
                .doOnSuccess(InitBookLibraryOnError(this@RecommendDataRepository))
                .ignoreElement()
        }
    }
}
