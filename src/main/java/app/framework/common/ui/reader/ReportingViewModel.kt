/*
 * Keeps reading time. recordReadTime writes the seconds on an io thread, and when asked to notify,
 * the write pushes the day's start into timeSubject. The subscription made in init filters those
 * values with a user check, maps each to a report request and hands each result to a sink built
 * over this model. onCleared disposes that subscription.
 */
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
    val bookRepository: BookDataRepository = RepositoryProvider.getBookRepository()
    // A report's result is told once: a screen made anew (the phone turned) gets no old reward again.
    val resultSubject = PublishSubject.create<Resource<ReportResult>>()
    private val disposables = CompositeDisposable()

    init {
        val check = ActionReportUserFilter
        val report = ActionReportMapper(this)
        val publish = ActionReportSink(this)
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
     * The call returns before the write: the action runs on Schedulers.io.
     */
    fun recordReadTime(seconds: Int, notifyChange: Boolean) {
        Completable.fromAction(
            ReadTimeRecordAction(this, seconds, notifyChange)
        )
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
