package app.framework.common.ui.reader_group

import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment

class CommentDialogAction(
    private val fragment: WelvaNoFragment,
    private val indexOfParagraph: Int
) : Function0<Unit> {

    override fun invoke() {
        // The chapter version falls back to 0 when the current chapter has no detail.
        CommentFloatFragment.newInstance(
            5,
            fragment.chapterId,
            fragment.bookReaderViewModel.currentChapter().id,
            fragment.bookReaderViewModel.currentChapter().detail?.version ?: 0,
            indexOfParagraph,
            fragment.readerTracker.settings.currentStyle()
        ).also {
            // Comment changes made in the dialog update the paragraph's comments through
            // CommentDialogCallback.
            it.onCommentChanged = CommentDialogCallback(fragment)
        }.show(fragment.childFragmentManager, "CommentDialogFragment")
    }
}
