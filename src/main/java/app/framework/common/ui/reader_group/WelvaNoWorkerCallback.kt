package app.framework.common.ui.reader_group

import group.deny.app.data.worker.WorkStateListener

/**
 * Callback holds [fragment] instance from [WelvaNoFragment]
 *  to update [WelvaNoFragment.isTracking]
 */
class WelvaNoWorkerCallback(
  private val fragment: WelvaNoFragment
) : WorkStateListener {


  /**
   * isTracking is true only between onRunning and either outcome.
   */
  override fun onRunning() {
    fragment.isTracking = true
  }

  override fun onComplete() {
    fragment.isTracking = false
  }

  /**
   * A failure clears tracking just like a success does.
   */
  override fun onFailed() {
    fragment.isTracking = false
  }
}
