package app.framework.common.ui.genre.more

import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogViewModel
import repository.AccountRepository

/** The batch-unlock log pages by row offset through its repository (MoreRefreshListener 2 resets it). */
internal val Lazy<BatchSubscribeLogViewModel>.pager: AccountRepository
    get() = value.repository

/** Asks for the log from row [offset]. */
internal fun Lazy<BatchSubscribeLogViewModel>.load(offset: Int) = value.requestLog(offset)
