/*
 * Stores an auth reply as a user row in the database, passing 0 to toUserRow like the mobile
 * savers.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.data.network.model.AuthModel

internal class QqLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(RowMappers.toUserRow(model, 0))
    }
}
