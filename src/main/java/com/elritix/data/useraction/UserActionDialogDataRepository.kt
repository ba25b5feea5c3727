package com.elritix.data.useraction

import com.elritix.common.transform.SingleErrorResolver
import com.elritix.common.network.NetworkClientBuilder as ApiClient
import androidx.appcompat.app.d0_2
import androidx.appcompat.widget.f_2
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import api.UserActionApi
import cache.UserActionDatabase
import yb.ActionDialogData
import domain.PageConfig
import domain.PageConfigModel
import mapper.map
import remote.RemoteProvider
import repository.UserActionDialogRepository

class UserActionDialogDataRepository(
        private val sources: f_2
) : UserActionDialogRepository {

    /**
     * Each value of the returned map is turned into domain data while its key stays the same;
     * errors pass through ExceptionTransform first.
     */
    override fun getUserActionDialogPageData(popPosition: String): Single<Map<String, ActionDialogData>> = ((sources.a as RemoteProvider).client as ApiClient).create(UserActionApi::class.java).getData(popPosition)
            .compose(SingleErrorResolver()).map { it.mapValues { it.value.map() }.toMutableMap() }

    override fun getUserActionDialogPageShowTime(id: Int): Flowable<PageConfig> {
        // The query and the (id, 0) write both run on the io scheduler.
        return ((sources.b as d0_2).a as UserActionDatabase).appDatabase.getUserActionDao()
                .getPageShowTime(id)
                .doOnSubscribe {
                    (sources.b as d0_2).b(id, 0)
                }
                .map { PageConfig(it.id, it.showTime) }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores epoch seconds, not milliseconds, so the value compares directly with the cutoff in
     * clearUserActionDialogPageShowTime.
     */
    override fun setUserActionDialogPageShowTime(id: Int) {
        (sources.b as d0_2).b(id, (System.currentTimeMillis() / 1000).toInt())
    }

    fun clearUserActionDialogPageShowTime(clearAll: Boolean) {
        (sources.b as d0_2).run {
            if (clearAll) {
                (a as UserActionDatabase).appDatabase.getUserActionDao().clearPageShowTime()
            } else {
                // Keeps only the records of the last 30 days
                (a as UserActionDatabase).appDatabase.getUserActionDao().clearPageShowTimeBefore((System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 30).toInt())
            }
        }
    }

    /**
     * This takes the same remote path as getUserActionDialogPageData, but it yields one
     * PageConfigModel rather than a map.
     */
    fun getUserActionDialogData(): Single<PageConfigModel> {
        return ((sources.a as RemoteProvider).client as ApiClient).create(UserActionApi::class.java).getUserActionDialogData()
                .compose(SingleErrorResolver())
                .map { it.map() }
    }
}
