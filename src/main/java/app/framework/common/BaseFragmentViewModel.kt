package app.framework.common

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * A screen's view model that also carries the action dialog data loaded for its page.
 */
open class BaseFragmentViewModel : ViewModel() {

    val pageDataSubject: Subject<BaseActivity.PageData> = PublishSubject.create()
}
