/*
 * After a check-in succeeds, cancels the pending balance refresh and then tells database observers
 * that the data changed.
 */
package com.elritix.data

import com.elritix.data.network.model.DialogRecommendModel

internal class ADWelfareCheckInOnSuccess(private val repository: UserDataRepository) :
    (DialogRecommendModel) -> Unit {
    override fun invoke(it: DialogRecommendModel) {
        repository.dataSource.cancelBalanceRefresh()
        repository.dataSource.database.notifyChanged()
    }
}
