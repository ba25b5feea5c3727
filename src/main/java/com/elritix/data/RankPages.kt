package com.elritix.data

import app.bookstore.model.Book
import app.bookstore.model.PagedResult
import com.elritix.data.network.model.RankingBookListModel
import com.elritix.data.network.model.RankingTabListModel
import com.elritix.data.network.model.RankingTabListModelJsonAdapter
import com.elritix.domain.model.RankingTab
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** The ranking page's tabs, from the cache or the network. */
typealias RankingTabWithCache = List<RankingTab>

/** One page of a ranking's books; next is the page after it, 0 at the end. */
typealias PageRankingBooks = PagedResult<Book>

object ListRankingTabWithCacheMapper : Function<RankingTabListModel, RankingTabWithCache> {
    override fun apply(model: RankingTabListModel) = model.tabs.map { tab ->
        RankingTab(
            tab.rankTypeTitle, tab.iconUrl, tab.iconUrlActive,
            tab.rankingSelectList.map { RankingTab.RankingSelect(it.rankTitle, it.rankId) }, tab.rankTypeId
        )
    }
}

object ListRankingBookMapper : Function<RankingBookListModel, PageRankingBooks> {
    override fun apply(model: RankingBookListModel) =
        PagedResult(model.books.map { it.toBook() }, model.total, if (model.hasMore) model.page + 1 else 0, "")
}

/** Stores the fetched tabs and their time under RankingTabCacheSubscriber's keys, then emits them. */
class ListRankingTabWithCacheOnNext(
    private val repository: RankDataRepository,
    private val tabId: Int,
    private val emitter: FlowableEmitter<RankingTabListModel>
) : Consumer<RankingTabListModel> {
    override fun accept(model: RankingTabListModel) {
        val cache = repository.dataSources.cache
        val prefix = cache.getKeyPrefix()
        val key = "$prefix:rank_tab:$tabId"
        cache.putString(key, RankingTabListModelJsonAdapter(cache.client.moshi()).toJson(model))
        cache.putLong(System.currentTimeMillis(), "$prefix:$key:time")
        emitter.onNext(model)
        emitter.onComplete()
    }
}

/** With cached tabs already emitted the stream completes; with none the error goes on. */
class ListRankingTabWithCacheOnError(
    private val data: RankingTabListModel,
    private val emitter: FlowableEmitter<RankingTabListModel>
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (data.tabs.isEmpty()) emitter.onError(error) else emitter.onComplete()
    }
}
