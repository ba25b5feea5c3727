/*
 * Declares the ranking calls. The ranking tabs come as a Flowable that may emit more than once,
 * and a page of ranked books as a Single.
 */
package repository

import com.elritix.data.PageRankingBooks
import com.elritix.data.RankingTabWithCache
import io.reactivex.Flowable
import io.reactivex.Single

interface RankRepository {
    fun listRankingTabWithCache(tabId: Int?): Flowable<RankingTabWithCache>

    fun listRankingBook(rankId: String, page: Int, limit: Int, size: Int?, bookTotal: Int?): Single<PageRankingBooks>
}
