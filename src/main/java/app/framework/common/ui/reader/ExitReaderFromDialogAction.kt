/*
 * Calls the fragment's exitReader, exactly as ExitReaderAction does.
 */
package app.framework.common.ui.reader

class ExitReaderFromDialogAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.exitReader()
    }
}
