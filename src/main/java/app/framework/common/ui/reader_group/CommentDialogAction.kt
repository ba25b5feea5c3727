/*
 * Opens the paragraph comment dialog for the current chapter and routes comment changes back
 * through CommentDialogCallback.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment

class CommentDialogAction(
    private val fragment: WelvaNoFragment,
    private val indexOfParagraph: Int
) : Function0<Unit> {

    /**
     * With no current page view, the dialog gets empty paragraph text.
     */
    override fun invoke() {
        // The chapter version is 0: the reader's chapters carry no version.
        CommentFloatFragment.newInstance(
            5,
            fragment.bookId,
            fragment.bookReaderViewModel.currentChapter().id,
            0,
            indexOfParagraph,
            fragment.readerView.currentPageView?.textOfParagraph.orEmpty()
        ).also {
            // Each change the dialog reports sends its paragraph range to the view model.
            it.onCommentChanged = CommentDialogCallback(fragment)
        }.show(fragment.childFragmentManager, "CommentDialogFragment")
    }
}
