package app.framework.common.ui.reader.dialog.comment

/** Confirmed: deletes the reader's own comment [commentId], the row at [position]. */
class CommentsListDialogShowMoreTipsCallback(
    private val dialog: CommentsListDialog,
    private val position: Int,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        dialog.getCommentsViewModel().deleteComment(position, commentId)
    }
}

/** Confirmed: blocks [blockUserId], the author of the comment [commentId] at [position]. */
class CommentsListDialogShowBlockDialogCallback(
    private val dialog: CommentsListDialog,
    private val position: Int,
    private val commentId: Int,
    private val blockUserId: String
) : () -> Unit {
    override fun invoke() {
        dialog.showBlockDialog(position, commentId, blockUserId)
    }
}

/** Asks for the reason to report the comment [commentId]. */
class CommentsListDialogShowCommentReportDialogCallback(
    private val dialog: CommentsListDialog,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        dialog.showCommentReportDialog(commentId)
    }
}
