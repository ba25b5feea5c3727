/*
 * Loads one kind's notifications page by page from the user repository and keeps their state in Rx
 * subjects for the screen. requestMessages fetches a page, on the system kind's first page
 * together with the other kinds' unread counts, and publishes it to messagesSubject or
 * moreMessagesSubject; offset tracks how far paging has got. Read and delete calls update
 * unreadCountSubject and announce the affected ids, and their errors go to errorSubject. No
 * observeOn is applied, so values arrive on whatever thread the request completes on.
 */
package app.framework.common.ui.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.NotificationMessage
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import domain.MessageListItem
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import repository.UserRepository
import state.LoadState
import state.Resource

/**
 * The notifications of one kind ([type]; 2, the system page, also counts the unread messages of
 * the other kinds): a page at a time, read all, mark read and delete, each on the server.
 */
class NotificationViewModel(private val type: Int, private val repository: UserRepository) : ViewModel() {

    /** A kind of notification and how many of its messages are unread. */
    class TypeCount(val type: Int, val unreadCount: Int)

    class Page(val types: List<TypeCount>, val messages: List<NotificationMessage>)

    val disposables = CompositeDisposable()
    val unreadCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /** A message id that became read, 0 = all of them. */
    val refreshSubject: PublishSubject<Int> = PublishSubject.create()
    val messagesSubject: BehaviorSubject<Resource<Page>> = BehaviorSubject.create()
    val moreMessagesSubject: PublishSubject<Resource<Page>> = PublishSubject.create()
    val errorSubject: PublishSubject<LoadState.Error> = PublishSubject.create()
    val deletedSubject: PublishSubject<IntArray> = PublishSubject.create()
    /**
     * The server offset of the next page: the number of messages loaded, less those deleted since.
     */
    private var offset = 0

    init {
        requestMessages(false)
    }

    fun refresh() {
        // Unlike dispose, clear keeps the container usable; it also cancels pending read and
        // delete calls.
        disposables.clear()
        requestMessages(false)
    }

    fun unreadCount(): Int = unreadCountSubject.value ?: 0

    /** The first page (offset 0), or the page after the messages loaded so far. */
    fun requestMessages(loadMore: Boolean) {
        val from = if (loadMore) offset else 0
        // Only the system kind's first page asks each other kind for its first page, and only
        // their unread counts are kept.
        val others = if (type == 2 && !loadMore) listOf(1, 3, 4, 5) else emptyList()
        // The writer's kind is listed only to a reader who has its messages (the page shows its row then).
        val counts = others.map { kind -> repository.dlMessageList(kind, 0).map { listOfNotNull(TypeCount(kind, it.second).takeIf { _ -> kind != 5 || it.first.isNotEmpty() }) } }
        // zip waits for every request, and if any one of them fails the whole page fails.
        disposables.add(
            Single.zip(listOf(repository.dlMessageList(type, from)) + counts) { results -> results.toList() }
                .subscribeOn(Schedulers.io())
                .map { results ->
                    @Suppress("UNCHECKED_CAST")
                    val page = results[0] as Pair<List<MessageListItem>, Int>
                    // The page's own kind comes first, then one entry for each listed other kind,
                    // each taken from a list of none or one.
                    val types = listOf(TypeCount(type, page.second)) + results.drop(1).flatMap { it as List<*> }.map { it as TypeCount }
                    Pair(page.second, Page(types, page.first.map { it.toMessage() }))
                }
                .subscribe({ (unread, page) ->
                    offset = from + page.messages.size
                    unreadCountSubject.onNext(unread)
                    val state = if (loadMore && page.messages.isEmpty()) LoadState.Empty else LoadState.Success
                    (if (loadMore) moreMessagesSubject else messagesSubject).onNext(Resource(state, page))
                }, { error ->
                    (if (loadMore) moreMessagesSubject else messagesSubject).onNext(Resource(failure(error)))
                })
        )
    }

    fun allReadMessage(type: Int) {
        disposables.add(repository.allReadDLMessageList(type).subscribeOn(Schedulers.io()).subscribe({
            unreadCountSubject.onNext(0)
            refreshSubject.onNext(0)
        }, { errorSubject.onNext(failure(it)) }))
    }

    fun markRead(ids: IntArray) {
        disposables.add(repository.batchReadDLMessageList(ids).subscribeOn(Schedulers.io()).subscribe({
            // The count is clamped at zero: with 3 unread and 5 ids marked, it becomes 0, not -2.
            unreadCountSubject.onNext((unreadCount() - ids.size).coerceAtLeast(0))
            ids.forEach { refreshSubject.onNext(it) }
        }, { errorSubject.onNext(failure(it)) }))
    }

    fun delMessage(message: NotificationMessage) {
        val ids = intArrayOf(message.id)
        disposables.add(repository.batchDeleteDLMessageList(ids).subscribeOn(Schedulers.io()).subscribe({
            if (message.readStatus == 0) unreadCountSubject.onNext((unreadCount() - 1).coerceAtLeast(0))
            // The server list shifts up by one, so the next page must start one earlier: an offset
            // of 20 becomes 19, and the message that was 21st is not skipped.
            offset = (offset - 1).coerceAtLeast(0)
            deletedSubject.onNext(ids)
        }, { errorSubject.onNext(failure(it)) }))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    private fun failure(error: Throwable) =
        LoadState.Error((error as? ResolvedErrorException)?.code ?: -1, error.message)

    /**
     * isRead maps to a readStatus of 1 and unread to 0, the value rows test for their unread mark.
     */
    private fun MessageListItem.toMessage() =
        NotificationMessage(id, type, title, content, link = link, createTime = createTime, readStatus = if (isRead) 1 else 0)

    /**
     * Builds the model for one kind with the app's user repository; the requested class is cast
     * without a check.
     */
    class Factory(private val type: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NotificationViewModel(type, RepositoryProvider.getUserRepository()) as T
    }
}
