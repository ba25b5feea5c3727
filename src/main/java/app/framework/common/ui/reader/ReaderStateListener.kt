package app.framework.common.ui.reader

import group.deny.app.data.worker.WorkStateListener

/**
 * workerRunning is true only between onRunning and a terminal callback. Both onComplete and onFailed
 * clear it.
 */
class ReaderStateListener(
    val readerFragment: ReaderFragment
) : WorkStateListener {
    override fun onComplete() {
        readerFragment.workerRunning = false
    }

    override fun onRunning() {
        readerFragment.workerRunning = true
    }

    override fun onFailed() {
        readerFragment.workerRunning = false
    }
}
