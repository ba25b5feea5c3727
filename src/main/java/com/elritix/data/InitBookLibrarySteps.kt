package com.elritix.data

import com.elritix.data.network.model.RecommendModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** Only a recommendation with books fills the shelf. */
object InitBookLibraryMapper : Predicate<RecommendModel> {
    override fun test(model: RecommendModel) = !model.books.isNullOrEmpty()
}

/** The ids of the recommended books. */
object InitBookLibraryFilter : Function<RecommendModel, List<Int>> {
    override fun apply(model: RecommendModel) = model.books.orEmpty().map { it.id }
}

/** Puts each book on the signed-in user's cloud shelf, one after another; a guest's list passes through. */
class InitBookLibraryOnSuccess(private val repository: RecommendDataRepository) : Function<List<Int>, SingleSource<List<Int>>> {
    override fun apply(ids: List<Int>): SingleSource<List<Int>> {
        if (repository.dataSources.getUserId() <= 0) return Single.just(ids)
        val api = repository.dataSources.network.api
        return io.reactivex.Observable.fromIterable(ids.withIndex())
            .concatMapSingle { api.saveBookshelf(it.value, 1, 0, it.index.toFloat(), 0f, "") }
            .toList().map { ids }
    }
}

/** Keeps the ids the shelf was filled with, per user. */
class InitBookLibraryOnError(private val repository: RecommendDataRepository) : Consumer<List<Int>> {
    override fun accept(ids: List<Int>) {
        repository.dataSources.run { cache.putString("init_bookshelf:${getUserId()}", ids.joinToString(",")) }
    }
}
