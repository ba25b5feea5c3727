package page

/** What a reader page shows: laid-out text lines, or nothing (a page still loading). */
sealed class PageContent {

    /** One laid-out line of a chapter; [start]/[end] index the chapter text, top/bottom are page pixels. */
    class Line(
        val text: String,
        val start: Int,
        val end: Int,
        val top: Float,
        val bottom: Float,
        val baseline: Float,
        val paragraphIndex: Int,
        val isParagraphEnd: Boolean
    )

    class Text(val lines: List<Line>) : PageContent()

    object Empty : PageContent()

    /** A book's cover page (the cover page provider's). */
    class CoverContent : PageContent()
}
