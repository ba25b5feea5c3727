package databinding

/** The all-comments screen's binding under the name its sort popup uses. */
typealias CommentFragmentBinding = BookCommentListFragBinding
