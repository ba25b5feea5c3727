package app.framework.common.ui.reader.dialog.comment

import entity.Comment

/** Whether the reader likes this comment, as the comment rows read it. */
val Comment.isLiked: Boolean get() = isLiked()

/** Set while the reader's like of this comment is being sent. */
var Comment.voting: Boolean
    get() = isVoting
    set(value) { isVoting = value }

/** 1 for a comment pinned to the top. */
val Comment.isTop: Int get() = topFlag

/** The page to ask for next; -1 when the last one was read. */
val app.bookstore.model.PagedResult<*>.nextPage: Int get() = next
