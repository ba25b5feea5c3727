/*
 * Built from a ChapterEndCommentListDrawable and typed to return a Float; invoking it throws
 * NullPointerException.
 */
package app.framework.common.ui.reader_group.drawable

internal class ChapterEndCommentListDrawableTextHeight2 (
  `$owner`: ChapterEndCommentListDrawable) : kotlin.Function0<Float> {
  override operator fun invoke(): Float {
    throw NullPointerException()
  }
}
