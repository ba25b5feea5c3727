/*
 * Wraps one of two refresh signals as an RxJava Action. Kind 0 emits true on a
 * BookDetailViewModel's refresh trigger, any other kind does so on a LibraryViewModel's refresh
 * subject, and a mismatched target throws on the cast.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import app.framework.common.ui.library.LibraryViewModel
import io.reactivex.functions.Action

class BookDetailSignalRunnable(@JvmField val `target`:ViewModel, kind:Int) : Action {
    @JvmField
    val kind:Int = kind
    override fun run() {
      if (kind != 0) {
                val `self`= `target` as LibraryViewModel
                `self`.refreshSubject.onNext(true)
        return
      }
      
            val `self`= `target` as BookDetailViewModel
            `self`.refreshTrigger.onNext(true)
      
    }
}
