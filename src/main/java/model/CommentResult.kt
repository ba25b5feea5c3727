package model

/** The server's answer to a posted comment; [author] is who the comment is about, when told. */
data class CommentResult(val code: Int, val message: String, val author: CommentAuthor? = null)

data class CommentAuthor(val id: String)
