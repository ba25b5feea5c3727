/*
 * Passes the bookmark ids to the page view only while its current chapter item is a
 * `ChapterPageItem`. At that point, a null list throws.
 */
package app.framework.common.ui.reader_group

import com.welvano.app.model.ChapterPageItem

class EnsureSubscribeBookmarkApply(private val fragment: WelvaNoFragment) : Function1<List<Int>?, Unit> {
    override fun invoke(p1: List<Int>?) {
        if (fragment.mBinding.readerPageView.mCurrentChapterItem is ChapterPageItem) {
            // 显示章节中的书签状态
            fragment.mBinding.readerPageView.setBookmarkIds(p1!!)
        }
    }
}
