/*
 * Builds an action that records a position as the view model's current index.
 */
package app.framework.common.ui.reader_group

import io.reactivex.functions.Action

class ModelIndexRunnable(private val viewModel: BookReaderViewModel, private val position : Int) :
    Action {
  override fun run() {
    viewModel.currentIndex = position
  }
}
