package com.elritix.data

import app.bookstore.model.ApiWrapper
import app.bookstore.model.ReportResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import t7.toApiWrapper

/**
 * Sends the reading time stored for [userId] on [date] (pending seconds) to the server; with
 * [allowEmpty] false nothing is sent while none is pending.
 */
fun BookDataRepository.sendActionReport(userId: Int, date: Int, allowEmpty: Boolean): Single<ReportResult> =
    reportReadingTime(userId, date, allowEmpty).map { ReportResult(it.message, it.nextTime, it.newRemind, it.ids) }

/** Claims the rewards of the finished actions [ids], one after another; answers with the last claim's message. */
fun BenefitsDataRepository.addActions(ids: List<Int>): Single<ApiWrapper> =
    Observable.fromIterable(ids)
        .concatMapSingle { id -> store.network.api.finishTask(id).compose(com.elritix.common.transform.SingleErrorResolver()) }
        .map { it.toApiWrapper() }
        .last(ApiWrapper(0, ""))
        .subscribeOn(Schedulers.io())
