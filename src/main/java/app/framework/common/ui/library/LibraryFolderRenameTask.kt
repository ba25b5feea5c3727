/*
 * Runs one of two updates chosen by kind. Kind 0 runs RenameFolderTask with both names for the
 * current user inside one transaction. Any other kind treats the model as a PaymentDialogViewModel
 * and works on its order store.
 */
package app.framework.common.ui.library

import androidx.lifecycle.ViewModel
import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import com.elritix.data.database.RenameFolderTask
import io.reactivex.functions.Action

class LibraryFolderRenameTask(private val model: ViewModel, val folderName: String,
                              val originFolderName: String, val kind: Int) : Action {
    override fun run() {
        when(kind) {
            0 -> {
                val viewModel = model as LibraryViewModel
                val repository = viewModel.repository
                val database = repository.store.database
                val userId = repository.store.getUserId()
                database.provider.db.runInTransaction(RenameFolderTask(database, folderName, originFolderName, userId))
            }
            else -> {
                // Here the two constructor strings are handed to removeOrder as they stand.
                val viewmodel = model as PaymentDialogViewModel
                viewmodel.orderRepository.coreStore.database.removeOrder(folderName, originFolderName)

            }
        }
    }
}
