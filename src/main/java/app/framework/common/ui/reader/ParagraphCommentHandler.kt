/*
 * Passes its three integer arguments, unchanged and in order, to the view model's
 * onParagraphCommentChanged.
 */
package app.framework.common.ui.reader

class ParagraphCommentHandler(
    private val fragment: ReaderFragment,
) : (Int, Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int, p3: Int) {
        fragment.viewModel.onParagraphCommentChanged(p1, p2, p3)
    }
}
