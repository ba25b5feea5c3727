/*
 * Serves the BookApi calls either as network requests through
 * dataSources.adServiceProvider.searchApi or as Room queries on the search DAO reached through
 * dataSources.localSource. Network replies pass through resolveError and then a per-endpoint
 * mapper, and reach the caller as Single values. The local calls read, insert or delete search
 * history rows, and the history read returns a Flowable. Several requests carry a user id from
 * dataSources.userStore.f(). That id is read when the returned Single is subscribed if the request
 * sits inside Single.defer, and when the method itself runs if it does not.
 */
package com.elritix.data.search

import com.elritix.common.transform.RxStore
import com.elritix.data.search.network.model.request.SearchByBookNameModel
import com.elritix.data.search.network.model.request.SearchModel
import datasource.DataSources
import entity.SearchHistoryEntity
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import app.api.BookApi
import androidx.activity.resolveError

class SearchDataRepository(private val dataSources: DataSources) : BookApi {

    /**
     * One day in milliseconds: 1 × 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val cacheDurationMillis = TimeUnit.MILLISECONDS.convert(
        1,
        TimeUnit.DAYS
    )


    /**
     * Because of defer, both the request and f() are evaluated again on each subscription, not
     * when searchHotBook is called.
     */
    override fun searchHotBook() =
        Single.defer { dataSources.adServiceProvider.searchApi.getHotBooks(dataSources.userStore.f()) }.resolveError()
            .map { searchHotBookMapper(it) }


    override fun getTagList(index: Int?): Flowable<List<String>> {
        // A null index asks for 5 history rows, and any other value is passed through unchanged as
        // the row limit.
        val limit = index ?: 5
        return dataSources.localSource.a.database.searchDao().getHistory(limit)
    }

    override fun removeRequest(keyword: String) {
        // Writes a SearchHistoryEntity built from the keyword and a null second field, and returns
        // only after the DAO insert returns.
        return dataSources.localSource.a.database.searchDao().insert(SearchHistoryEntity(keyword, null))
    }

    override fun cancelRequest(key: String?) {
        // The key goes to the DAO unchanged, including null.
        return dataSources.localSource.a.database.searchDao().deleteKeyword(key)
    }

    /**
     * Deferred, so f() is converted to a String at subscription time and sent as the user id with
     * the given page and keyword.
     */
    override fun searchFilter(page: Int, keyword: String) = Single.defer {
        dataSources.adServiceProvider.searchApi.searchFilter(
            SearchModel(
                page = page,
                keyword = keyword,
                userId = dataSources.userStore.f().toString()
            )
        )
    }.resolveError().map { searchFilterMapper(it) }

    /**
     * Not deferred, so the SearchModel, the user id and the request are built at the moment this
     * method is called; the keyword is always empty.
     */
    override fun searchFilter(
        page: Int,
        useDefaultUserId: Boolean,
        sort: String?,
        sex: String?,
        userId: String?
    ) = dataSources.adServiceProvider.searchApi.searchFilter(
            SearchModel(
                page = page,
                keyword = "",
                userId = if (useDefaultUserId) (if (userId.isNullOrEmpty() && userId == null) dataSources.userStore.f().toString() else userId) else null,
                sort = sort,
                sex = sex,
                searchType = null,
                bookStatus = null
            )
        ).resolveError().map { searchFilterRankingMapper(it) }


    override fun searchHotWordNew(): Flowable<List<String>> {
        return RxStore.createFlowable("hot_words") {
            // blockingGet holds the thread that runs this lambda until the hot-search Single
            // succeeds, or rethrows its error there.
            dataSources.adServiceProvider.searchApi.getHotSearch().blockingGet()
        } as Flowable<List<String>>
    }

    override fun searchBook(
        keyword: String,
        page: Int,
        sex: String?,
        userId: String?,
        useDefaultUserId: Boolean?,
        sort: String?,
        isFinish: Int?,
        isVip: Int?
    ) = Single.defer { dataSources.adServiceProvider.searchApi.searchBooks(
            SearchModel(
                page = page,
                keyword = keyword,
                userId = if (useDefaultUserId == true && userId.isNullOrEmpty()) dataSources.userStore.f().toString() else userId,
                categoryId = null,
                isFinish = isFinish,
                isVip = isVip,
                sort = sort,
                sex = sex,
                searchType = null,
                bookStatus = null
            )
        ) }.resolveError().map { searchBookMapper(it) }

    /** One page of a genre's books (the genre "more" list), by sort, status and price like [searchBook]. */
    fun searchGenreBooks(categoryId: Int, page: Int, sort: String?, isFinish: Int?, isVip: Int?) =
        dataSources.adServiceProvider.searchApi.searchBooks(
            SearchModel(page = page, keyword = "", userId = null, categoryId = categoryId, isFinish = isFinish, isVip = isVip, sort = sort)
        ).resolveError().map { searchBookMapper(it) }

    /**
     * Not deferred; page and size go to the request unchanged.
     */
    override fun getAuthorOtherBook(page: Int, size: Int) =
        dataSources.adServiceProvider.searchApi.getBooksPage(page, size).resolveError()
            .map { authorOtherBookMapper(it) }


    override fun refreshToken() {
        // Deletes every row in the search history table, not only expired ones.
        dataSources.localSource.a.database.searchDao().deleteAll()
    }

    /**
     * Always requests page 0. Not deferred, so f() is read when the method is called and passed
     * without toString.
     */
    override fun searchBookByName(bookName: String) = dataSources.adServiceProvider.searchApi.searchByBookName(
            SearchByBookNameModel(
                page = 0,
                keyword = bookName,
                userId = dataSources.userStore.f()
            )
        ).resolveError().map { searchBookByNameMapper(it) }


}
