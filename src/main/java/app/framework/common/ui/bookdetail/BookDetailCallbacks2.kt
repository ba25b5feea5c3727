/*
 * Acts as an error-to-fallback mapper, a grid span-size callback and a target-SDK reader, using
 * the kind number fixed at construction to pick a branch. The kind decides the result of both
 * apply and getSpanSize, while getTargetSdkVersion ignores it.
 */
package app.framework.common.ui.bookdetail

import android.content.Context
import app.framework.common.ui.genre.GenreController
import app.framework.common.ui.home.HomeController
import com.airbnb.epoxy.EpoxyModel
import functions.ErrorMapper
import app.bookstore.model.PagedResult
import state.LoadState
import state.Resource
import versioninfo.VersionComponent
import com.elritix.common.exception.ErrorCodes
import app.framework.common.ui.rewards.desc

class BookDetailCallbacks2(@JvmField val kind:Int) : ErrorMapper<Throwable, Any>, EpoxyModel.SpanSizeOverrideCallback, VersionComponent.Extractor  {
    override fun getTargetSdkVersion(context: Context): String {
        // Falls back to an empty string when applicationInfo is null, so the result is never null.
        return context.applicationInfo?.targetSdkVersion?.toString() ?: "";
    }

    /**
     * Kind 0 turns any error into an empty page (no items, total 0, next -1), and kind 6 into an
     * empty list. Every other kind, including 1 and 2, gives an error Resource that holds the
     * throwable's code and description and no data.
     */
    override fun apply(it: Throwable): Any = when(kind) {
        0 -> PagedResult<Void> (emptyList(), 0, -1, "")
        3 -> Resource<Any> (LoadState.Error(ErrorCodes.code(it), it.desc()), null)
        4 -> Resource<Any> (LoadState.Error(ErrorCodes.code(it), it.desc()), null)
        5 -> Resource<Any> (LoadState.Error(ErrorCodes.code(it), it.desc()), null)
        6 -> emptyList<Any>()
        else -> Resource<Any> (LoadState.Error(ErrorCodes.code(it), it.desc()), null)
    }

    /**
     * Kind 1 uses the genre grid's span rule, and every other kind uses the home grid's.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int):Int = when(kind) {
        1 -> GenreController.spanSize(totalSpanCount, position, itemCount)
        else -> HomeController.spanSize(totalSpanCount, position, itemCount)
    }

}
