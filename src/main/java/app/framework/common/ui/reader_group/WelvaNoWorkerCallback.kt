package app.framework.common.ui.reader_group

import group.deny.app.data.worker.WorkerCallback

/**
 * Callback holds [fragment] instance from [WelvaNoFragment]
 *  to update [WelvaNoFragment.isTracking]
 */
class WelvaNoWorkerCallback(
  private val fragment: WelvaNoFragment
) : WorkerCallback {


  /**
   * isTracking is true only between onStart and either outcome.
   */
  override fun onStart() {
    fragment.isTracking = true
  }

  override fun onSuccess() {
    fragment.isTracking = false
  }

  /**
   * A failure clears tracking just like a success does.
   */
  override fun onFailure() {
    fragment.isTracking = false
  }
}
