/*
 * Saves an auth reply to the database through the repository's store, building its row with 6 as
 * emailCodeLogin does.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.AuthModel

internal class EmailLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(RowMappers.toUserRow(model, 6))
    }
}
