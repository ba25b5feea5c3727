/*
 * Reads a cached top-up value keyed by user id and source, so user 7 with source "home" reads
 * "mine_top_up_value_7_home".
 */
package com.elritix.data

class TopUpValueFetcher(
    private val repository: PurchaseDataRepository,
    private val source: String
) : () -> Int? {
    override fun invoke(): Int? {
        return repository.coreStore.cache.getInt(
            0,
            "mine_top_up_value_${repository.coreStore.getUserId()}_$source"
        )
    }
}
