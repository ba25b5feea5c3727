package com.elritix.data

import androidx.activity.resolveError
import app.bookstore.model.Book
import app.bookstore.model.RecommendBooks
import app.bookstore.model.StoreRecommend
import com.elritix.data.network.model.StoreRecommendModel
import com.squareup.moshi.Types
import io.reactivex.Flowable
import io.reactivex.Single
import model.SubRecommendItem
import ub.StoreDataRepository2

/**
 * The book store's home feed, channel pages, "guess you like" lists and discount lists. A null
 * section id falls back to the cache's section id.
 */
class StoreDataRepository(val store: CoreStore) : StoreDataRepository2 {

    /**
     * The home sections; on a first load the copy stored by the last fetch comes first. A [refresh]
     * (the view models' Retry and pull, which pass true) reads the server alone.
     */
    fun getStoreRecommends(sectionId: Int?, refresh: Boolean): Flowable<List<StoreRecommend>> {
        val section = sectionId ?: store.cache.getSectionId()
        return cachedFirst("$section:store_recommends", refresh, store.network.api.getRecommendIndex(section, 0))
    }

    /** A channel's sections; on a first load the copy stored by the last fetch comes first. */
    fun getChannelRecommends(channelId: String, sectionId: Int?, refresh: Boolean): Flowable<List<StoreRecommend>> {
        val section = sectionId ?: store.cache.getSectionId()
        val fetch = store.network.api.getChannelSection(channelId, section).map { it.list }
        return cachedFirst("$section:channel_recommends:$channelId", refresh, fetch)
    }

    /** The channel's name and the books of its sections, in order, each book once. */
    fun getChannelRecommend(channelId: String, sectionId: Int?): Single<RecommendBooks> =
        store.network.api.getChannelSection(channelId, sectionId ?: store.cache.getSectionId()).resolveError()
            .map { page -> RecommendBooks(page.list.flatMap { it.books }.distinctBy { it.id }.map { it.toBook() }, page.name) }

    fun fetchSubRecommend(id: Int, sectionId: Int?): Single<SubRecommendItem> =
        store.network.api.getItemRecommend(id, sectionId ?: store.cache.getSectionId()).resolveError()
            .map { page -> SubRecommendItem(page.name, page.list.map { it.toStoreRecommend() }) }

    /** [limit] books after the first [offset] of the channel's ("" for the home page) picks. */
    fun getGuessYouLike(channelId: String, offset: Int, limit: Int): Single<List<Book>> =
        store.network.api.getGuessYouLike(store.cache.getSectionId(), offset, limit, channelId).resolveError()
            .map { books -> books.map { it.toBook() } }

    /** One page of a discount list, from [nextId]; the result's nextId is where the next page starts. */
    override fun getCommonListData(channelId: Int, nextId: Int): Single<StoreRecommend> =
        store.network.api.getDiscountBooks(channelId, PAGE_LIMIT, nextId).resolveError().map { it.toStoreRecommend() }

    private fun cachedFirst(key: String, refresh: Boolean, fetch: Single<List<StoreRecommendModel>>): Flowable<List<StoreRecommend>> {
        val cacheKey = "${store.cache.getKeyPrefix()}:$key"
        val adapter = store.cache.client.moshi().adapter<List<StoreRecommendModel>>(
            Types.newParameterizedType(List::class.java, StoreRecommendModel::class.java)
        )
        val fresh = fetch.resolveError()
            .doOnSuccess { store.cache.putString(cacheKey, adapter.toJson(it)) }
            .map { list -> list.map { it.toStoreRecommend() } }
            .toFlowable()
        if (refresh) return fresh
        return Flowable.defer {
            val json = store.cache.getString(cacheKey, "")
            // A stored copy shown stays when the server can't be reached; without one, the error tells.
            if (json.isBlank()) fresh
            else Flowable.just(adapter.fromJson(json).orEmpty().map { it.toStoreRecommend() })
                .concatWith(fresh.onErrorResumeNext(Flowable.empty()))
        }
    }

    companion object {
        const val PAGE_LIMIT = 20
    }
}
