/*
 * Wraps one of two view-model refreshes as an RxJava Action, chosen by kind. Kind 0 emits true on
 * a BookDetailViewModel's finish trigger, and any other kind refetches bound accounts on an
 * AccountSettingViewModel.
 */
package app.framework.common.ui.bookdetail

import androidx.lifecycle.ViewModel
import app.framework.common.ui.settings.account.AccountSettingViewModel
import io.reactivex.functions.Action

class BookDetailNotifyRunnable(@JvmField val `target`:ViewModel, kind:Int) : Action {
    @JvmField
    val kind:Int = kind
    override fun run() {
      if (kind != 0) {
                val `self`= `target` as AccountSettingViewModel
                `self`.fetchBindAccounts(true)
          return
      }
      
            val `self`= `target` as BookDetailViewModel
            `self`.finishTrigger.onNext(true)
      
    }
}
