package app.framework.common.ui.reader_group

class ReportBookCallback(private val fragment: WelvaNoFragment) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // The reported text goes with the fragment's bookId.
        fragment.reportBookViewModel.value.reportBook(fragment.bookId, it)
    }
}
