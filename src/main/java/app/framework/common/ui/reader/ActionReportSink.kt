/*
 * Pushes each report Resource, whether success or failure, into the view model's resultSubject so
 * its observers receive it.
 */
package app.framework.common.ui.reader

import app.bookstore.model.ReportResult
import state.Resource

internal class ActionReportSink(private val viewModel: ReportingViewModel) :
    (Resource<ReportResult>) -> Unit {
    override fun invoke(result: Resource<ReportResult>) {
        viewModel.resultSubject.onNext(result)
    }
}
