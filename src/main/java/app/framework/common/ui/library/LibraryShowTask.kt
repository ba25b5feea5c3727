/*
 * Runs one of two actions chosen by kind. Kind 0 turns library edit mode on by emitting true on
 * editModeSubject, and any other kind treats the model as a SearchHintViewModel and clears its
 * search history.
 */
package app.framework.common.ui.library

import androidx.lifecycle.ViewModel
import app.framework.common.ui.search.hint.SearchHintViewModel
import io.reactivex.functions.Action

class LibraryShowTask(private val model: ViewModel, val kind: Int) : Action {
    override fun run() {
        when(kind) {
            0 -> {
                val viewmodel = model as LibraryViewModel
                viewmodel.editModeSubject.onNext(true)
            }
            else -> {
                val viewModel = model as SearchHintViewModel
                viewModel.repository.clearHistory()

            }
        }


    }
}
