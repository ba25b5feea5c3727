/*
 * Subclasses GiftBaseDrawable without adding or overriding any member.
 */
package app.framework.common.ui.reader_group.drawable

import com.welvano.app.drawable.GiftBaseDrawable

class ChapterEndGiftAndCommentDrawable : GiftBaseDrawable()
