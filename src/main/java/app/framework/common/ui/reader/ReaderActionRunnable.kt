package app.framework.common.ui.reader

import app.framework.common.ui.reader_group.HideViewsRunnable

/** Runs after the reader's bar animations: kind 1 (the top bar has slid out) hides the menu. */
class ReaderActionRunnable(private val fragment: ReaderFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) HideViewsRunnable(fragment.requireView(), fragment).run()
    }
}
