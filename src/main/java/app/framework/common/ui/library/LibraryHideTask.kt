package app.framework.common.ui.library

import ed.Task

class LibraryHideTask(val viewModel: LibraryViewModel) : Task {
    override fun run() {
        // Turns edit mode off; LibraryShowTask with kind 0 turns it on.
        viewModel.editModeSubject.onNext(false)
    }
}
