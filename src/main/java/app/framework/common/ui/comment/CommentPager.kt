package app.framework.common.ui.comment

/*
 * The all-comments screen's pager, as the shared click listeners name it: the comments view model,
 * which pages by offset in the screen's sort order.
 */
typealias CommentPager = CommentViewModel
