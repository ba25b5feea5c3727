package app.framework.common.ui.mine

import app.framework.common.ui.bookdetail.CommentDialogFragment
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog

// Companion values that ConsumerDispatcher reads from reader screens. The reader's files are being
// rebuilt elsewhere, so these stand here until those companions hold them.

/** The comment rule the comment dialogs check a new comment against (spam-like text is refused). */
val CommentFloatFragment.Companion.regex: Regex get() = CommentDialogFragment.COMMENT_RULE_REGEX

val CommentsListDialog.Companion.regex: Regex get() = CommentDialogFragment.COMMENT_RULE_REGEX
