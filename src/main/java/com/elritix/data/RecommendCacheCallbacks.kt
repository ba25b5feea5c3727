package com.elritix.data

import com.elritix.data.network.model.NewGenreListModel
import com.elritix.data.network.model.NewGenreListModelJsonAdapter
import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.model.RecommendModelJsonAdapter
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer

/** Stores the fetched genres and their time under the keys NewGenreCacheSubscriber reads, then emits them. */
class NewGenreOnNext(
    private val repository: RecommendDataRepository,
    private val genreId: Int,
    private val emitter: FlowableEmitter<NewGenreListModel>
) : Consumer<NewGenreListModel> {
    override fun accept(model: NewGenreListModel) {
        val cache = repository.dataSources.cache
        val prefix = cache.getKeyPrefix()
        val key = "$prefix:newGenre:$genreId"
        cache.putString(key, NewGenreListModelJsonAdapter(cache.client.moshi()).toJson(model))
        cache.putLong(System.currentTimeMillis(), "$prefix:$key:time")
        emitter.onNext(model)
        emitter.onComplete()
    }
}

/** With a cached list already emitted the stream completes; with nothing cached the error goes on. */
class NewGenreOnError(
    private val data: NewGenreListModel?,
    private val emitter: FlowableEmitter<NewGenreListModel>
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (data == null) emitter.onError(error) else emitter.onComplete()
    }
}

/** Stores the fetched recommendation and its time under RecommendCacheSubscriber's keys, then emits it. */
class RecommendWithCacheOnNext(
    private val repository: RecommendDataRepository,
    private val id: Int,
    private val appPage: String,
    private val emitter: FlowableEmitter<RecommendModel>
) : Consumer<RecommendModel> {
    override fun accept(model: RecommendModel) {
        val cache = repository.dataSources.cache
        val prefix = cache.getKeyPrefix()
        val userId = repository.dataSources.getUserId()
        cache.putString("$prefix:$appPage:recommend:${id}_$userId", RecommendModelJsonAdapter(cache.client.moshi()).toJson(model))
        cache.putLong(System.currentTimeMillis(), "$prefix:$appPage:recommend_time:${id}_$userId")
        emitter.onNext(model)
        emitter.onComplete()
    }
}

/** With cached books already emitted the stream completes; with none the error goes on. */
class RecommendWithCacheOnError(
    private val data: RecommendModel,
    private val emitter: FlowableEmitter<RecommendModel>
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (data.books.isNullOrEmpty()) emitter.onError(error) else emitter.onComplete()
    }
}
