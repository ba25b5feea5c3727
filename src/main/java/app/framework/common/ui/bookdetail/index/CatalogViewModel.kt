package app.framework.common.ui.bookdetail.index

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Book
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import com.elritix.data.getBookRemote
import com.elritix.data.network.model.SimpleChapterModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import mapper.toDomain

/** The chapter ids the reader owns in a book, out of [total] chapters. */
data class ChapterIds(val ids: List<Int>, val total: Int)

/**
 * The catalog of [bookId]: the book, its chapters in reading order, the chapters the reader owns
 * and those kept on the device.
 */
class CatalogViewModel(val bookId: Int, private val repository: BookDataRepository) : ViewModel() {

  private val disposables = CompositeDisposable()

  val bookModels: BehaviorSubject<Book> = BehaviorSubject.create()
  val chapters: BehaviorSubject<List<SimpleChapterModel>> = BehaviorSubject.create()
  val chapterIds: BehaviorSubject<ChapterIds> = BehaviorSubject.create()
  val cachedChaptersIds: BehaviorSubject<Collection<Int>> = BehaviorSubject.create()
  /**
   * The last load failed with no chapters to show: the empty list that [chapters] then gives is the screen's error
   * state, with its Retry. Kept with the list, so a screen that subscribes late (or made anew after a turn) gets it.
   */
  @Volatile var failed = false

  init {
    load(false)
    // A download ends by writing its row, after its chapter ids: the catalog then marks them.
    disposables.add(repository.rxDownloadBookInfo(bookId).subscribeOn(Schedulers.io())
      .subscribe({ cachedChaptersIds.onNext(repository.getDownloadedChapterIds(bookId)) }, {}))
  }

  /** The book and its chapters; [refresh] asks the server for the book again. */
  fun load(refresh: Boolean) {
    disposables.add((if (refresh) repository.loadBook(bookId, true) else repository.getBook(bookId, false)).map { it.toDomain() }.subscribe({ bookModels.onNext(it) }, {}))
    loadChapters(refresh)
  }

  fun loadChapters(refresh: Boolean) {
    disposables.add(repository.getBookRemote(bookId, false).subscribe({ list ->
      failed = false
      chapters.onNext(list)
      cachedChaptersIds.onNext(repository.getDownloadedChapterIds(bookId))
    }, {
      failed = chapters.value.isNullOrEmpty()
      chapters.onNext(chapters.value ?: emptyList())
    }))
  }

  fun requestSubscriptionIds() {
    disposables.add(repository.getSubscriptionChapterIds(bookId).subscribeOn(Schedulers.io()).subscribe({ owned ->
      // Read again on each return, as a download opened from the catalog may have ended since.
      cachedChaptersIds.onNext(repository.getDownloadedChapterIds(bookId))
      val total = chapters.value?.size ?: 0
      chapterIds.onNext(ChapterIds(if (owned.wholeSubscribed) chapters.value.orEmpty().map { it.id } else owned.chapterIds, total))
    }, {}))
  }

  override fun onCleared() {
    disposables.dispose()
  }

  class Factory(private val bookId: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass.isAssignableFrom(CatalogViewModel::class.java)) {
        return CatalogViewModel(bookId, RepositoryProvider.getBookRepository()) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
