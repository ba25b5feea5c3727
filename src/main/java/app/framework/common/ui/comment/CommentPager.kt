package app.framework.common.ui.comment

/*
 * The all-comments screen's pager, as the shared click listeners name it: the comments view model,
 * which pages by offset in the screen's sort order.
 */
typealias CommentPager = CommentViewModel

val CommentFragment.commentPager: CommentPager get() = viewModel

/** The sort the screen shows (1 most liked, 0 latest). */
val CommentFragment.commentType: Int get() = sortType

var CommentPager.commentType: Int
    get() = sortType
    set(value) {
        sortType = value
    }

/** Fetches from [CommentViewModel.offset] in [commentType]'s order; offset 0 starts over. */
fun CommentPager.refresh() = fetchComments()
