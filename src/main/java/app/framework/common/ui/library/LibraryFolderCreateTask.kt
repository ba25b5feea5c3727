/*
 * Creates a folder with the given name for the current user, running CreateFolderTask inside one
 * database transaction so its writes apply together.
 */
package app.framework.common.ui.library

import com.elritix.data.database.CreateFolderTask
import io.reactivex.functions.Action

class LibraryFolderCreateTask(val viewModel: LibraryViewModel, val folderName: String) : Action {
    override fun run() {
        val repository = viewModel.repository
        val database = repository.store.database
        val userId = repository.store.getUserId()
        database.provider.db.runInTransaction(CreateFolderTask(database, userId, folderName))
    }

}
