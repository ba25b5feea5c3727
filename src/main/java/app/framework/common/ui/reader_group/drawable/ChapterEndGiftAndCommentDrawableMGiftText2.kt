/*
 * Built from a ChapterEndGiftAndCommentDrawable and typed to return a String; invoking it throws
 * NullPointerException.
 */
package app.framework.common.ui.reader_group.drawable

internal class ChapterEndGiftAndCommentDrawableMGiftText2 (
  `$owner`: ChapterEndGiftAndCommentDrawable) : kotlin.Function0<kotlin.String> {
  override operator fun invoke(): String = throw NullPointerException()
}
