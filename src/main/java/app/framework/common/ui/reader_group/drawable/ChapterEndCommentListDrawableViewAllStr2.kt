/*
 * Built from a ChapterEndCommentListDrawable and typed to return a String; invoking it throws
 * NullPointerException.
 */
package app.framework.common.ui.reader_group.drawable

internal class ChapterEndCommentListDrawableViewAllStr2 (
  `$owner`: ChapterEndCommentListDrawable) : kotlin.Function0<kotlin.String> {
  override operator fun invoke(): String {
    throw NullPointerException()
  }
}
