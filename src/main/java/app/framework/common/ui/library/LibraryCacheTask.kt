/*
 * Runs one of two actions chosen by kind. Kind 0 treats target as a LibraryViewModel and clears
 * the current user's library rows, and any other kind treats target as a Disposable and disposes
 * it.
 */
package app.framework.common.ui.library

import com.elritix.data.database.libraryDao
import io.reactivex.functions.Action

class LibraryCacheTask(val target: Any, val kind: Int) : Action {
    override fun run() {
        when(kind) {
            0 -> {
                val viewModel = target as LibraryViewModel
                val store = viewModel.repository.store
                val database = store.database
                val userId = store.getUserId()
                database.provider.db.libraryDao().clear(userId)
            }
            else -> {
                val disposable = target as io.reactivex.disposables.Disposable
                disposable.dispose()
            }
        }
    }
}
