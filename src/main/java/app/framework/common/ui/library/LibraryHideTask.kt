/*
 * Turns library edit mode off by emitting false on editModeSubject.
 */
package app.framework.common.ui.library

import io.reactivex.functions.Action

class LibraryHideTask(val viewModel: LibraryViewModel) : Action {
    override fun run() {
        viewModel.editModeSubject.onNext(false)
    }
}
