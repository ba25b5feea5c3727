/*
 * Function object built from a ChapterEndCommentListDrawable and typed to return a Drawable; every
 * invoke throws NullPointerException.
 */
package app.framework.common.ui.reader_group.drawable

import android.graphics.drawable.Drawable

internal class ChapterEndCommentListDrawableFillImage2 (
  `$owner`: ChapterEndCommentListDrawable) : kotlin.Function0<Drawable> {
  override operator fun invoke(): Drawable {
    throw NullPointerException()
  }
}
