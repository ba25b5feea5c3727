/*
 * Serves as the subscribe callback for feed requests and forwards each result to the view model's
 * recommendSubject.
 */
package app.framework.common.ui.exclusive

import state.Resource
import app.bookstore.model.RecommendBooks

class RecommendRequestObserver(private val viewModel: ExclusiveViewModel) :
    (Resource<RecommendBooks>) -> Unit {
    override operator fun invoke(p1: Resource<RecommendBooks>) {
        viewModel.recommendSubject.onNext(p1)
    }
}
