/*
 * Sends chapter issue reports through the issue report repository and keeps the resulting
 * subscriptions until the view model is cleared.
 */
package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.IssueReportDataRepository
import io.reactivex.disposables.CompositeDisposable
import repository.IssueReportRepository

class IssueViewModel(
    repository: IssueReportDataRepository
) : ViewModel() {

    val repository: IssueReportRepository = repository
    val disposables = CompositeDisposable()
    /**
     * As a BehaviorSubject it replays its latest pair to each new subscriber.
     */
    val reportResult = io.reactivex.subjects.BehaviorSubject.create<Pair<Int, Int>>()

    fun reportChapterIssues(bookId: Int, chapterId: Int, content: String, reportType: Int, position: Int, chapterText: String) {
        // The repository takes reportType before content, unlike this method's parameter order.
        val single = repository.reportIssue(bookId, chapterId, reportType, content, chapterText)
        // On success the wrapped handler runs with this view model, the report type and the
        // position; any failure is swallowed by onErrorComplete, so callers get no error signal.
        val disposable = io.reactivex.internal.operators.single.SingleDoOnSuccess(
            single,
            ConsumerWrapper(2, ReportChapterIssuesDisposable(this, reportType, position))
        ).ignoreElement().onErrorComplete().subscribe()
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class IssueReportViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class is not inspected; an IssueViewModel is always returned.
            val repo = RepositoryProvider.getIssueReportRepository()
            return IssueViewModel(repo) as T
        }
    }
}
