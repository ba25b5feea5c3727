/*
 * Replaces the adapter's read chapter ids with the given set and redraws the whole list. A null
 * set throws.
 */
package app.framework.common.ui.reader_group

class EnsureSubscribeCachedIds(private val fragment: WelvaNoFragment): Function1<Set<String>?, Unit> {
    override fun invoke(p1: Set<String>?) {
        fragment.mAdapter.readChapterIds.clear()
        fragment.mAdapter.readChapterIds.addAll(p1!!)
        fragment.mAdapter.notifyDataSetChanged()
    }
}
