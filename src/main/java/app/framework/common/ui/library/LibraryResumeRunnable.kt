/*
 * Runs one of two steps on a LibraryFragment, chosen by kind. Kind 0 refreshes now when the
 * fragment is resumed, visible and attached, or sets pendingRefresh when it is not resumed. Any
 * other kind scrolls the book list to the top while the fragment is visible.
 */
package app.framework.common.ui.library

import app.binding.LibraryBinding

class LibraryResumeRunnable(
    val fragment: LibraryFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val it = fragment

                if (!it.isResumed) {
                    it.pendingRefresh = true
                } else if (it.isVisible && !it.isDetached) {
                    it.refresh()
                }
            }
            else -> {
                val it = fragment

                if (!it.isVisible) return
                val viewBinding = it.binding!! as LibraryBinding
                viewBinding.bookList.scrollToPosition(0)
            }
        }
    }
}
