package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import app.framework.common.ui.download.manage.DownloadManageViewModel
import com.elritix.data.CoreStore
import com.elritix.data.database.BookShelfDao
import io.reactivex.functions.Action

/**
 * kind 0 expects a BookDetailViewModel and any other kind a DownloadManageViewModel. A mismatched
 * target throws ClassCastException.
 */
class BookDetailTaskRunnable(@JvmField val `target`:ViewModel, kind:Int) : Action {
    @JvmField
    val kind:Int = kind
    override fun run() {
      if (kind != 0) {
                val `self`= `target` as DownloadManageViewModel
                `self`.refreshTrigger.onNext(true)
                   return
      }
      
            val `self`= `target` as BookDetailViewModel
            val bookId = `self`.bookId
            val store: CoreStore = `self`.bookRepository.store
            val shelfDao: BookShelfDao = store.bookShelfDao
            val userId = store.currentUserId()
            // The shelf entry is set to status 1 and the book's status record is reset, both keyed
            // by the current user and this book id.
            shelfDao.updateBookStatus(userId, bookId, 1)
            shelfDao.storage.database.bookStatusDao().resetStatus(userId, bookId)
      
    }
}
