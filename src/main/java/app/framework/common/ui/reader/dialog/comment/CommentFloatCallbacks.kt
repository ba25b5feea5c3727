package app.framework.common.ui.reader.dialog.comment

/** Confirmed: deletes the reader's own comment [commentId], the row at [position] of the comments sheet. */
class DeleteCommentCallback(
    private val fragment: CommentFloatFragment,
    private val position: Int,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.deleteComment(position, commentId)
    }
}

/** Confirmed: blocks [blockUserId], the author of the comment [commentId] at [position]. */
class BlockUserCallback(
    private val fragment: CommentFloatFragment,
    private val position: Int,
    private val commentId: Int,
    private val blockUserId: String
) : () -> Unit {
    override fun invoke() {
        fragment.reportViewModel.blockUser(position, commentId, blockUserId)
    }
}

/** Asks for the reason to report the comment [commentId]. */
class CommentReportDialogCallback(
    private val fragment: CommentFloatFragment,
    private val commentId: Int
) : () -> Unit {
    override fun invoke() {
        fragment.showCommentReportDialog(commentId)
    }
}
