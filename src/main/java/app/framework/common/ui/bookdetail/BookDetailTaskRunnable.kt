package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import app.framework.common.ui.download.manage.DownloadManageViewModel
import com.elritix.data.CoreStore
import com.elritix.data.database.LocalDataSource as BookShelfDao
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
                `self`.deleteResult.onNext(true)
                   return
      }
      
            val `self`= `target` as BookDetailViewModel
            val bookId = `self`.bookId
            val store: CoreStore = `self`.bookRepository.dataSource
            val shelfDao: BookShelfDao = store.database
            val userId = store.getUserId()
            // The book is marked taken off the shelf (op 1) for the cloud push, then its shelf row
            // goes, both keyed by the current user and this book id.
            shelfDao.markDeleted(userId, bookId, 1)
            shelfDao.provider.db.settingsStore().updateSettingPair(userId, bookId)
      
    }
}
