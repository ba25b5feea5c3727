/*
 * Resolves a Throwable into its code and description and emits them as a Pair on
 * SubscribeViewModel.pairSubject.
 */
package app.framework.common.ui.reader

import kotlin.jvm.internal.Lambda
import util.resolveError

internal class ObserverCountDisposableError internal constructor(private val readerViewModel: SubscribeViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit>
{
    override fun invoke(obj: Throwable)
    {
        readerViewModel.pairSubject.onNext(Pair(obj.resolveError().code, obj.resolveError().desc))
    }
}
