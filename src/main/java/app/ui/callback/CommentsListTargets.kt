package app.ui.callback

import androidx.lifecycle.ViewModelProvider
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.reader.dialog.comment.CommentsViewModel

/**
 * The comments list's view model, as the dialog made it when its view was created (the store hands
 * back that instance), for MultiListener's load-more.
 */
internal fun CommentsListDialog.getCommentsViewModel(): CommentsViewModel =
    ViewModelProvider(this)[CommentsViewModel::class.java]

/** The next page of comments (the view model keeps the page it is at). */
internal fun CommentsViewModel.loadMore() = getAllComments()
