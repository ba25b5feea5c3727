/*
 * Function object built from a ChapterEndGiftAndCommentDrawable and typed to return a Drawable;
 * every invoke throws NullPointerException.
 */
package app.framework.common.ui.reader_group.drawable

import android.graphics.drawable.Drawable

internal class ChapterEndGiftAndCommentDrawableMGiftDrawable2 (
  `$owner`: ChapterEndGiftAndCommentDrawable) : kotlin.Function0<Drawable> {
  override operator fun invoke(): Drawable = throw NullPointerException()
}
