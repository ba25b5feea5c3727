package app.framework.common.ui.download

import android.content.Context
import androidx.activity.resolveError
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import com.elritix.data.getBookRemote
import com.elritix.data.network.model.ChapterDownloadItemModel
import com.elritix.data.network.model.ChapterDownloadListModel
import group.deny.app.data.worker.DownloadChaptersWorkerNovelCat
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/**
 * The download packs of [bookId] from [chapterId] on (0: from the first chapter), the one picked,
 * and the download itself: locked chapters of the pack are bought first (batch unlock on the
 * server, which refuses when the balance is short), then the range is handed to the chapter
 * download worker.
 */
class DownloadViewModel(
    private val bookId: Int,
    private val chapterId: Int,
    private val repository: BookDataRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val packs = BehaviorSubject.create<Resource<ChapterDownloadListModel>>()

    val selected = BehaviorSubject.createDefault(0)

    /** Success once the range is queued; a Failure carries the server's refusal. */
    val downloadResult = PublishSubject.create<Resource<Int>>()

    init {
        requestData()
    }

    fun resetState() {
        disposables.clear()
        selected.onNext(0)
    }

    fun requestData() {
        // The list first, on this io thread: a failed list ends the zip before the book is asked
        // for, so the two failing at once (no connection) leave no error unhandled.
        disposables.add(Single.zip(
            repository.getListChapterDownload(bookId, chapterId.takeIf { it > 0 }).resolveError(),
            repository.getBook(bookId, false).map { it }.subscribeOn(Schedulers.io()),
            { list, _ -> list })
            .subscribeOn(Schedulers.io())
            .subscribe({
                packs.onNext(Resource(if (it.list.isEmpty()) LoadState.Empty else LoadState.Success, it))
            }, { packs.onNext(Resource(LoadState.Error(it))) }))
    }

    fun select(position: Int) = selected.onNext(position)

    fun selectedPack(): ChapterDownloadItemModel? = packs.value?.data?.list?.getOrNull(selected.value ?: 0)

    fun download(context: Context, bookName: String?) {
        val pack = selectedPack() ?: return
        val workManager = WorkManager.getInstance(context.applicationContext)
        val unlock = if (pack.price > 0) {
            repository.dataSource.network.api
                .batchSubscribeChapters(bookId, pack.chapterNum, null, pack.beginChapterId).resolveError()
        } else {
            Single.just(Unit)
        }
        disposables.add(unlock
            .flatMap { repository.getBookRemote(bookId, false) }
            .subscribeOn(Schedulers.io())
            .subscribe({ catalog ->
                val start = catalog.indexOfFirst { it.id == pack.beginChapterId }.coerceAtLeast(0)
                val end = catalog[(start + pack.chapterNum - 1).coerceAtMost(catalog.size - 1)].id
                val data = Data.Builder().putInt("book_id", bookId).putString("book_name", bookName)
                    .putInt("start_chapter_id", catalog[start].id).putInt("end_chapter_id", end).build()
                // One range download at a time: the worker keeps the book it downloads in its companion.
                workManager.beginUniqueWork("DownloadChaptersWorkerNovelCat", ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequest.Builder(DownloadChaptersWorkerNovelCat::class.java)
                        .setInputData(data).addTag(bookId.toString()).build()).enqueue()
                downloadResult.onNext(Resource(LoadState.Success, pack.chapterNum))
            }, { downloadResult.onNext(Resource(LoadState.Error(it))) }))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory(private val bookId: Int, private val chapterId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DownloadViewModel(bookId, chapterId, RepositoryProvider.getBookRepository()) as T
    }
}
