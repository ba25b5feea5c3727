package group.deny.app.data.worker

/**
 * What a screen hears of a queued work item: it finished, failed, or is running.
 */
interface WorkStateListener {
    fun onComplete()

    fun onFailed()

    fun onRunning()
}
