/*
 * Passes a paragraph range from the comments list to the view model's comment update, ignoring the
 * like count.
 */
package app.framework.common.ui.reader_group

class CommentsListCallback(private val fragment: WelvaNoFragment) :
    Function3<Int, Int, Int, Unit> {
    override fun invoke(indexOfParagraph: Int, endOfParagraph: Int, commentLikeCount: Int) {
        fragment.bookReaderViewModel.updateParagraphComments(indexOfParagraph, endOfParagraph)
    }
}
