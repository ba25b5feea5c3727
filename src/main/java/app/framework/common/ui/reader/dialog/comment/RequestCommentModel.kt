/*
 * Holds four request values plus a fixed list type, compared, hashed and printed field by field.
 */
package app.framework.common.ui.reader.dialog.comment

class RequestCommentModel(
    val bookId: Int,
    val type: Int,
    val chapterId: Int,
    val indexOfParagraph: Int
) {
    /**
     * Not a constructor parameter, so it is 2 in every instance and never makes two instances
     * differ.
     */
    val listType = 2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestCommentModel) return false
        if (bookId != other.bookId) return false
        if (type != other.type) return false
        if (listType != other.listType) return false
        if (chapterId != other.chapterId) return false
        if (indexOfParagraph != other.indexOfParagraph) return false
        return true
    }

    /**
     * Example: bookId 1, type 0, chapterId 5 and indexOfParagraph 3 give 1, 31, 963, 29858, then
     * 925601; larger values wrap on Int overflow.
     */
    override fun hashCode(): Int {
        var result = bookId
        result = 31 * result + type
        result = 31 * result + listType
        result = 31 * result + chapterId
        result = 31 * result + indexOfParagraph
        return result
    }

    override fun toString(): String {
        return "RequestCommentModel(bookId=$bookId, type=$type, listType=$listType, chapterId=$chapterId, indexOfParagraph=$indexOfParagraph)"
    }
}
