/*
 * Sends the current chapter's id together with the value chosen in the report dialog to the view
 * model's reportChapter.
 */
package app.framework.common.ui.reader_group

internal class ToolbarChapterSelectedHandler(private val fragment: WelvaNoFragment) :
    (Int) -> Unit {
    override fun invoke(chapterId: Int) {
        val model = fragment.bookReaderViewModel
        val chapter = fragment.bookReaderViewModel.currentChapter()
        model.reportChapter(chapter.id, chapterId)
    }
}
