package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.bookstore.model.ReportResult
import state.Resource

class ReportingViewModel : ViewModel() {
    val timeSubject = PublishSubject.create<Int>()
    val bookRepository: BookDataRepository = RepositoryProvider.provideBookRepository()
    val resultSubject = io.reactivex.subjects.a_2<Resource<ReportResult>>()
    private val disposables = CompositeDisposable()

    /**
     * Times pushed to timeSubject pass the check, each starts one report Single, and every result
     * is published; an error from any step ends the pipeline.
     */
    init {
        val check = `ReportingViewModel$actionReport$disposable$1`.INSTANCE
        val report = `ReportingViewModel$actionReport$disposable$2`(this)
        val publish = `ReportingViewModel$actionReport$disposable$3`(this)
        disposables.add(
            timeSubject
                .filter { check(it) }
                .flatMapSingle { report(it) }
                .doOnNext { publish(it) }
                .subscribe()
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * The write runs on the io scheduler; this subscription is not added to disposables, so
     * onCleared does not stop it.
     */
    fun recordReadTime(seconds: Int, notifyChange: Boolean) {
        Completable.fromAction(
            ReadTimeRecordAction(this, seconds, notifyChange)
        )
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
