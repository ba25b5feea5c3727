/*
 * Writes an auth reply into the repository store's database, building the row exactly as
 * EmailLoginSaver does.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.AuthModel

internal class EmailRegisterSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(RowMappers.toUserRow(model, 6))
    }
}
