/*
 * Asks the reader's view model to update and does nothing else.
 */
package app.framework.common.ui.reader

class ViewModelUpdateAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.update()
    }
}
