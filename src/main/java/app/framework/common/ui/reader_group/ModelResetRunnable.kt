/*
 * Builds an action that clears the view model's model and then pushes a Reset state to its state
 * subject.
 */
package app.framework.common.ui.reader_group

import io.reactivex.functions.Action
import state.Resource
import state.LoadState

class ModelResetRunnable(private val viewModel: BookReaderViewModel) : Action {
  override fun run() {
    viewModel.clearModel()
    viewModel.stateSubject.onNext(Resource(LoadState.Reset, null))
  }
}
