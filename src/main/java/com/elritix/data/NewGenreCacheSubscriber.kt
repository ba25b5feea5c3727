/*
 * Emits a genre list from the local cache first, then fetches it from the network unless the cache
 * is recent. The cached JSON is read under a key built from the key prefix and genre id, then
 * parsed with Moshi. A recent, parsed model completes the stream at once. Otherwise the tag group
 * request runs, and NewGenreOnNext and NewGenreOnError each receive the emitter. NewGenreOnNext
 * also gets the repository and genre id, and NewGenreOnError gets the cached data.
 */
package com.elritix.data

import com.elritix.data.network.model.NewGenreListModel
import com.elritix.data.network.model.NewGenreListModelJsonAdapter

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import java.io.IOException
import java.util.concurrent.TimeUnit
import androidx.activity.resolveError

class NewGenreCacheSubscriber(
    val repository: RecommendDataRepository,
    val genreId: Int
) : FlowableOnSubscribe<NewGenreListModel> {
    @Throws(IOException::class)
    override fun subscribe(emitter: FlowableEmitter<NewGenreListModel>) {
        with(repository.dataSources) {
            val prefix = cache.getKeyPrefix()
            val key = "$prefix:newGenre:$genreId"
            val json = cache.getString(key, "")
            // A blank string means nothing is cached, so nothing is emitted and the network is
            // always queried.
            val model = if (json.isBlank()) null
            else NewGenreListModelJsonAdapter(cache.client.moshi()).fromJson(json)
            // The time key embeds the full key, prefix included; for example, prefix p and genre 3
            // give p:p:newGenre:3:time.
            val (time, data) = Pair(cache.getLong("$prefix:$key:time"), model)
            // The cached list is emitted before the freshness check, so stale data is still
            // delivered while the request runs.
            data?.run { emitter.onNext(this) }
            // The cache is used for one day before it is refreshed from the network.
            if (time + TimeUnit.SECONDS.toMillis(
                    24 * 60 * 60
                ) >= System.currentTimeMillis() && data != null
            ) {
                emitter.onComplete()
                // Returning here keeps the network request from starting once the stream has
                // completed.
                return
            }
            network.api.getTagGroupList(genreId).resolveError()
                .doOnSuccess(NewGenreOnNext(repository, genreId, emitter))
                .doOnError(NewGenreOnError(data, emitter))
                // As in RankingTabCacheSubscriber, onErrorComplete stops the error that
                // NewGenreOnError hands on from reaching this subscribe() call unhandled.
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }
    }
}
