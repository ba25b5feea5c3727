/*
 * Given a count, subscribes the first that many of SubscribeViewModel's available ids for its
 * bookId in one batch request and returns the result as a Completable.
 */
package app.framework.common.ui.reader

import io.reactivex.Completable
import kotlin.jvm.internal.Lambda
import app.bookstore.model.SubscribeInfo

internal class ObserverCountDisposable internal constructor(private val readerViewModel: SubscribeViewModel) : Lambda<Completable>(1),
    Function1<Int, Completable>
{
    override fun invoke(p1: Int): Completable
    {
        val avaiableIds = readerViewModel.availableIds.value ?: listOf()
        // p1 must lie from 0 to the list size or subList throws. With no value yet the list is
        // empty, so only 0 fits. A count of 3 from 10 ids takes the first three.
        val subList = avaiableIds.subList(0, p1).toList()
        // On success the SubscribeInfo goes to subscriptionState, and on error a code and
        // description pair goes to pairSubject. onErrorComplete then turns the error into
        // completion.
        val fb = readerViewModel.repository.batchSubscribe(subList,
            readerViewModel.bookId).doOnSuccess(BatchConsumer(
            index = 0,
            handler = ObserverCountDisposableSubscribe(
                readerViewModel) as Function1<Any?, Unit>
        )).doOnError(SubscribeConsumer(index=0,
            handler = ObserverCountDisposableError(readerViewModel) as Function1<Any?, Unit>
        )).ignoreElement().onErrorComplete()
        return fb
    }
}
