/*
 * Emits the ranking tabs for one tab id, first from the cache and then, when needed, from the
 * network. A null tab id falls back to the cached section id. The code reads the cached JSON and
 * its stored time, then emits any non-empty tab list. If the time is valid and within the
 * repository's six-hour duration, the stream completes. Otherwise getRankingTabs is requested, and
 * the success and error handlers receive the emitter, with the cached data going to the error
 * handler.
 */
package com.elritix.data

import com.elritix.data.network.model.RankingTabListModel
import com.elritix.data.network.model.RankingTabListModelJsonAdapter

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import java.io.IOException
import androidx.activity.resolveError
import androidx.activity.isValidTimeMillis

class RankingTabCacheSubscriber(val tabId: Int?, val repository: RankDataRepository) :
    FlowableOnSubscribe<RankingTabListModel> {
    @Throws(IOException::class)
    override fun subscribe(emitter: FlowableEmitter<RankingTabListModel>) {
        val dataSource = repository.dataSources
        val id = tabId ?: dataSource.cache.getSectionId()
        val cache = dataSource.cache
        val prefix = cache.getKeyPrefix()
        val key = "$prefix:rank_tab:$id"
        val json = cache.getString(key, "")
        // Cached tabs and the time they were stored; an empty list when nothing is cached.
        val (time, data) = if (json.isBlank()) {
            Pair(0L, RankingTabListModel())
        } else {
            // The time key embeds the full key, prefix included, as in p:p:rank_tab:5:time.
            val cachedTime = cache.getLong("$prefix:$key:time")
            val model = RankingTabListModelJsonAdapter(cache.client.moshi()).fromJson(json)
            // A parse result of null becomes an empty model, so it is treated like an empty cache.
            Pair(cachedTime, model ?: RankingTabListModel())
        }
        // An empty cached list is not emitted, so subscribers then see only what the network
        // handlers emit.
        if (data.tabs.isNotEmpty()) {
            emitter.onNext(data)
        }
        // A fresh, non-empty cache completes the stream; otherwise refresh from the network.
        if (time.isValidTimeMillis() && time + repository.cacheDuration >= System.currentTimeMillis() && data.tabs.isNotEmpty()) {
            emitter.onComplete()
        } else {
            // After doOnError has seen a failure, onErrorComplete ends this inner chain quietly
            // instead of raising the error here.
            dataSource.network.api.getRankingTabs(id).resolveError()
                .doOnSuccess(ListRankingTabWithCacheOnNext(repository, id, emitter))
                .doOnError(ListRankingTabWithCacheOnError(data, emitter))
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }
    }
}
