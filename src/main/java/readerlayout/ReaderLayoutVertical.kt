package readerlayout

/** The paragraph split of Thai text (the reader's language 17). */
object ReaderLayoutVertical {
    fun splitParagraphs(text: String): List<Pair<Int, String>> = ReaderLayout.byParagraph(text, "th", false)
}
