/*
 * A function that emits each list of ids it receives on SubscribeViewModel.availableIds.
 */
package app.framework.common.ui.reader

import kotlin.jvm.internal.Lambda

internal class GetAvailableIdsDisposable internal constructor(private val readerViewModel: SubscribeViewModel) : Lambda<Unit>(1), Function1<List<Int>, Unit>
{
    override fun invoke(obj: List<Int>)
    {
        readerViewModel.availableIds.onNext(obj)
    }
}
