/*
 * Emits each SubscribeInfo from a successful batch subscription on
 * SubscribeViewModel.subscriptionState.
 */
package app.framework.common.ui.reader

import kotlin.jvm.internal.Lambda
import app.bookstore.model.SubscribeInfo

internal class ObserverCountDisposableSubscribe internal constructor(private val readerViewModel: SubscribeViewModel) : Lambda<Unit>(1), Function1<SubscribeInfo, Unit>
{
    override fun invoke(obj: SubscribeInfo)
    {
        readerViewModel.subscriptionState.onNext(obj)
    }
}
