package app.framework.common.ui.library

import com.elritix.data.database.CreateFolderTask
import ed.Task

class LibraryFolderCreateTask(val viewModel: LibraryViewModel, val folderName: String) : Task {
    override fun run() {
        val repository = viewModel.repository
        val database = repository.store.database
        val userId = repository.store.getUserId()
        // The folder is created under the current user's id.
        database.provider.db.p(CreateFolderTask(database, userId, folderName))
    }

}
