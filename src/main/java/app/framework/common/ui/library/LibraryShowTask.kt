package app.framework.common.ui.library

import androidx.lifecycle.r0_2
import app.framework.common.ui.search.hint.SearchHintViewModel
import ed.Task

class LibraryShowTask(private val model: r0_2, val kind: Int) : Task {
    override fun run() {
        // Kind 0 turns library edit mode on. Other kinds expect a SearchHintViewModel and clear
        // its history.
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
