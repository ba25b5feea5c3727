/*
 * Wraps any report response as Success, without inspecting it.
 */
package app.framework.common.ui.comment

import app.bookstore.model.ChapterResult
import state.LoadState
import state.Resource

internal object ReportCommentMapper : (ChapterResult) -> Resource<ChapterResult>{

    override fun invoke(result: ChapterResult) = Resource(LoadState.Success, result)
}
