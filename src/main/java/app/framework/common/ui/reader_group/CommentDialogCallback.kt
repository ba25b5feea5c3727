/*
 * Forwards a comment dialog's paragraph range to the view model's paragraph comment update; the
 * comment count is ignored.
 */
package app.framework.common.ui.reader_group

class CommentDialogCallback(private val fragment: WelvaNoFragment) : Function3<Int, Int, Int, Unit> {
    override fun invoke(startIndexOfParagraph: Int, endOfParagraph: Int, commentCount: Int) {
        fragment.bookReaderViewModel.updateParagraphComments(startIndexOfParagraph, endOfParagraph)
    }
}
