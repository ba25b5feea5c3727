/*
 * Emits recommendations for one page, section and user, first from the cache and then, when the
 * cache is stale or empty, from the network. The cached JSON key and its time key both combine the
 * key prefix, appPage, the section id and the user id, so each user has separate entries. The
 * section id comes from the cache when typeId is null. If the cache holds books and its time is
 * valid and within the repository's 30-minute duration, the stream completes. Otherwise
 * getRecommend runs with handlers that receive the emitter.
 */
package com.elritix.data

import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.model.RecommendModelJsonAdapter

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import java.io.IOException
import androidx.activity.resolveError
import androidx.activity.isValidTimeMillis

class RecommendCacheSubscriber(
    val typeId: Int?,
    val repository: RecommendDataRepository,
    val appPage: String,
    val secondId: Int?
) : FlowableOnSubscribe<RecommendModel> {

    @Throws(IOException::class)
    override fun subscribe(emitter: FlowableEmitter<RecommendModel>) {
        val dataSource = repository.dataSources
        val id = typeId ?: dataSource.cache.getSectionId()
        val cache = dataSource.cache
        val userId = dataSource.getUserId().toString()
        val prefix = cache.getKeyPrefix()
        // For example, prefix p, page home, section 2 and user 7 read the key
        // p:home:recommend:2_7.
        val json = cache.getString("$prefix:$appPage:recommend:${id}_$userId", "")
        // Cached recommendation and the time it was stored; an empty model when nothing is cached.
        val (time, data) = if (json.isBlank()) {
            Pair(0L, RecommendModel())
        } else {
            val cachedTime = cache.getLong("$prefix:$appPage:recommend_time:${id}_$userId")
            val model = RecommendModelJsonAdapter(cache.client.moshi()).fromJson(json)
            Pair(cachedTime, model ?: RecommendModel())
        }
        // A null or empty books list is not emitted.
        if (!data.books.isNullOrEmpty()) {
            emitter.onNext(data)
        }
        // A fresh, non-empty cache completes the stream; otherwise refresh from the network.
        if (time.isValidTimeMillis() && time + repository.cacheDuration >= System.currentTimeMillis() && !data.books.isNullOrEmpty()) {
            emitter.onComplete()
        } else {
            // secondId goes only to the request and is not part of the cache keys, so different
            // secondId values share one cache entry.
            dataSource.network.api.getRecommend(appPage, id, secondId).resolveError()
                .doOnSuccess(RecommendWithCacheOnNext(repository, id, appPage, emitter))
                .doOnError(RecommendWithCacheOnError(data, emitter))
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }
    }
}
