/*
 * Forwards each pair of an Int and a per-key count map straight to the fragment's
 * updateChapterPrice, without any checks.
 */
package app.framework.common.ui.reader_group

import kotlin.Function1
import kotlin.Pair

/**
 * 段评数量观察者
 *
 * 获取到段评数量后交给 WelvaNoFragment 处理
 */
internal class ParagraphCommentsObserver(
    private val fragment: WelvaNoFragment
) : Function1<Pair<Int, Map<String, Int>>, Unit> {

    override fun invoke(counts: Pair<Int, Map<String, Int>>) {
        fragment.updateChapterPrice(counts)
    }
}
