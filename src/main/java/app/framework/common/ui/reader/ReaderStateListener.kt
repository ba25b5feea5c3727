package app.framework.common.ui.reader

import group.deny.app.data.worker.WorkerListener

/**
 * workerRunning is true only between onStart and a terminal callback. Both onComplete and onError
 * clear it.
 */
class ReaderStateListener(
    val readerFragment: ReaderFragment
) : WorkerListener {
    override fun onComplete() {
        readerFragment.workerRunning = false
    }

    override fun onStart() {
        readerFragment.workerRunning = true
    }

    override fun onError() {
        readerFragment.workerRunning = false
    }
}
