/*
 * Resets one repository's store, choosing the repository kind by an integer type.
 */
package com.elritix.data

import io.reactivex.functions.Action

class RepositoryTaskRunnable : Action {

    val type: Int
    val repository: Any

    constructor(repository: Any, type: Int) {
        this.type = type
        this.repository = repository
    }

    override fun run() {
        // Types 0 and 1 both reset a BookDataRepository. Any other value casts to
        // AuthDataRepository, so a mismatched repository throws ClassCastException when run
        // executes.
        when (type) {
            0 -> (repository as
                    BookDataRepository).dataSource.reset()
            1 -> (repository as
                    BookDataRepository).dataSource.reset()
            else -> (repository as
                    AuthDataRepository).store.reset()
        }
    }
}
