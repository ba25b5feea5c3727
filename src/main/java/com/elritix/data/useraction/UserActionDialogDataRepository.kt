/*
 * Fetches action-dialog data from the remote API and tracks, per page id, when a dialog was last
 * shown, using the local database that `sources.showTimes` holds. Each remote call builds a
 * `UserActionApi` from `sources.remote.client` and passes errors through `SingleErrorResolver`
 * before mapping network models to domain types. Show times are stored as Unix seconds truncated
 * to `Int`.
 */
package com.elritix.data.useraction

import com.elritix.common.transform.SingleErrorResolver
import datasource.UserActionSources
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import api.UserActionApi
import yb.ActionDialogData
import domain.PageConfig
import domain.PageConfigModel
import mapper.map
import repository.UserActionDialogRepository

class UserActionDialogDataRepository(
        private val sources: UserActionSources
) : UserActionDialogRepository {

    /**
     * Maps every value of the returned map to its domain form, keeping the keys unchanged.
     */
    override fun getUserActionDialogPageData(popPosition: String): Single<Map<String, ActionDialogData>> = sources.remote.client.create(UserActionApi::class.java).getData(popPosition)
            .compose(SingleErrorResolver()).map { it.mapValues { it.value.map() }.toMutableMap() }

    override fun getUserActionDialogPageShowTime(id: Int): Flowable<PageConfig> {
        return sources.showTimes.database.appDatabase.getUserActionDao()
                .getPageShowTime(id)
                .doOnSubscribe {
                    sources.showTimes.setShowTime(id, 0)
                }
                .map { PageConfig(it.id, it.showTime) }
                .subscribeOn(Schedulers.io())
    }

    override fun setUserActionDialogPageShowTime(id: Int) {
        // Milliseconds divided by 1000 give Unix seconds, for example 1700000000123 becomes
        // 1700000000.
        sources.showTimes.setShowTime(id, (System.currentTimeMillis() / 1000).toInt())
    }

    fun clearUserActionDialogPageShowTime(clearAll: Boolean) {
        sources.showTimes.run {
            // The cutoff is now minus 2,592,000 seconds (60 × 60 × 24 × 30), compared in the same
            // seconds unit that the stored show times use.
            if (clearAll) {
                database.appDatabase.getUserActionDao().clearPageShowTime()
            } else {
                // Keeps only the records of the last 30 days
                database.appDatabase.getUserActionDao().clearPageShowTimeBefore((System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 30).toInt())
            }
        }
    }

    fun getUserActionDialogData(): Single<PageConfigModel> {
        return sources.remote.client.create(UserActionApi::class.java).getUserActionDialogData()
                .compose(SingleErrorResolver())
                .map { it.map() }
    }
}
