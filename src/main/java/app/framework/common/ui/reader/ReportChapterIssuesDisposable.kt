package app.framework.common.ui.reader

/** Tells the reader, once a chapter issue report is accepted, which report type and paragraph it was for. */
class ReportChapterIssuesDisposable(
    private val viewModel: IssueViewModel,
    private val reportType: Int,
    private val position: Int
) : (Any) -> Unit {
    override fun invoke(result: Any) {
        viewModel.reportResult.onNext(Pair(reportType, position))
    }
}
