package app.framework.common.ui.library

import androidx.lifecycle.r0_2
import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import com.elritix.data.database.RenameFolderTask
import ed.Task

class LibraryFolderRenameTask(private val model: r0_2, val folderName: String,
                              val originFolderName: String, val kind: Int) : Task {
    override fun run() {
        // The model's type depends on kind. Kind 0 passes both names and the user id to
        // RenameFolderTask. Otherwise both strings go unchanged to deleteOrder.
        when(kind) {
            0 -> {
                val viewModel = model as LibraryViewModel
                val repository = viewModel.repository
                val database = repository.store.database
                val userId = repository.store.getUserId()
                database.provider.db.p(RenameFolderTask(database, folderName, originFolderName, userId))
            }
            else -> {
                val viewmodel = model as PaymentDialogViewModel
                viewmodel.orderRepository.store.database.deleteOrder(folderName, originFolderName)

            }
        }
    }
}
