package comment

/**
 * What posting a comment answers: the server's code and message, and the id of the comment posted
 * when the answer carries it.
 */
data class PostCommentResult(val code: Int, val message: String, val comment: Posted? = null) {
    data class Posted(val id: String)
}
