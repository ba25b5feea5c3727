/*
 * Casts the item to BalanceModel and writes its coins, premium and bonus to the database; any
 * other type throws ClassCastException.
 */
package com.elritix.data.transform

import com.elritix.data.CoreStore
import com.elritix.data.network.model.BalanceModel

internal class CompletableRefreshBalanceModelConsumer(private val coreStore: CoreStore) :
    (Any) -> Unit {
    override fun invoke(item: Any) {
        val model = item as BalanceModel
        coreStore.database.updateBalance(
            model.coins,
            model.premium,
            model.bonus
        )
    }
}
