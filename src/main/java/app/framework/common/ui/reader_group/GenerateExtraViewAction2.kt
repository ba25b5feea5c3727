/*
 * Loads the chapter when the request is an Int; ignores anything else.
 */
package app.framework.common.ui.reader_group

fun generateExtraViewsOnChapterRequest(
    fragment: WelvaNoFragment,
    req: Any?,
) {
    if (req is Int) {
        fragment.bookReaderViewModel.loadChapter(req, 0, false)
    }
}
