/*
 * Stores the last-chapter flag on the fragment and emits the same value on the view model's
 * bookDetailRelay.
 */
package app.framework.common.ui.reader

class ToolbarFlagHandler(
    private val fragment: ReaderFragment,
) : (Boolean) -> Unit {
    override fun invoke(isLastChapter: Boolean) {
        fragment.isLastChapter = isLastChapter
        fragment.viewModel.bookDetailRelay.onNext(isLastChapter)
    }
}
