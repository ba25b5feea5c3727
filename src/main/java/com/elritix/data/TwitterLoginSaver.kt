/*
 * Saves an auth reply to the store's database as a user row, with 1 as toUserRow's second
 * argument.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.AuthModel

internal class TwitterLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(RowMappers.toUserRow(model, 1))
    }
}
