/*
 * When run, sets the cached flag "report_ad_convert" to false through the owner's store.
 */
package com.elritix.data

import io.reactivex.functions.Action

class ReportAdConvertAction(
    owner: ActDataRepository
) : Action {
    val owner: ActDataRepository

    override fun run() {
        val store = owner.coreStore
        val cache = store.cache
        cache.putBoolean("report_ad_convert", false)
    }

    init {
        this.owner = owner
    }
}
