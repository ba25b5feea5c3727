/*
 * Subclasses ListBaseDrawable unchanged apart from a companion constant DEFAULT_VALUE of zero.
 */
package app.framework.common.ui.reader_group.drawable

import com.welvano.app.drawable.ListBaseDrawable

/**
 * 章节结束评论面板绘制器
 */
class ChapterEndCommentListDrawable : ListBaseDrawable() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
