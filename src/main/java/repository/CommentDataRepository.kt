package repository

/** The write-comment screen's name for the comment repository. */
typealias CommentDataRepository = com.elritix.data.comment.CommentRepository
