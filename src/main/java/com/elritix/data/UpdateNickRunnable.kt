/*
 * Changes the nickname on the stored user state row, leaving the other fields as they are.
 */
package com.elritix.data

import io.reactivex.functions.Action

class UpdateNickRunnable(
    val repository: UserDataRepository,
    val nick: String
) : Action {

    override fun run() {
        val userDao = repository.dataSource.database.provider.db.stateDao()
        // The read and the replace run in one transaction, so they happen as a single unit. When
        // no state row exists, nothing is written.
        repository.dataSource.database.provider.db.runInTransaction {
            val dbUser = userDao.getState()
            if (dbUser != null) {
                userDao.replaceState(dbUser.copy(nick = nick))
            }
        }
    }
}
