/*
 * Turns a date value into one report request for the current user, wrapping the response as a
 * successful Resource and turning any error into a Resource through ErrorMapper(1), so the Single
 * does not fail.
 */
package app.framework.common.ui.reader

import app.framework.common.injection.RepositoryProvider
import io.reactivex.Single
import io.reactivex.functions.Function
import app.bookstore.model.ReportResult
import state.LoadState
import com.elritix.data.sendActionReport
import state.Resource

internal class ActionReportMapper(private val viewModel: ReportingViewModel) :
    (Int) -> Single<out Resource<ReportResult>> {

    override fun invoke(date: Int): Single<out Resource<ReportResult>> {
        return viewModel.bookRepository.sendActionReport(RepositoryProvider.getUserId(), date, true)
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn(ErrorMapper(1) as Function<Throwable, Resource<ReportResult>>)
    }
}
