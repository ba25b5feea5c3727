/*
 * Saves an auth reply to the store's database as a user row, built with 0 like loginWithUUID's.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.AuthModel

internal class MobileLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(RowMappers.toUserRow(model, 0))
    }
}
