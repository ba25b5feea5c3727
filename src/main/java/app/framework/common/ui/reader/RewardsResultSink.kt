/*
 * Forwards each rewards Resource to the view model's resultSubject, so observers see successes and
 * mapped failures alike.
 */
package app.framework.common.ui.reader

import app.bookstore.model.ApiWrapper
import state.Resource

internal class RewardsResultSink(private val viewModel: RewardsViewModel) :
    (Resource<ApiWrapper>) -> Unit {
    override fun invoke(result: Resource<ApiWrapper>) {
        viewModel.resultSubject.onNext(result)
    }
}
