/*
 * Forwards each page result from the more-recommendations request to the view model's
 * moreRecommendsSubject, which passes it on to current observers.
 */
package app.framework.common.ui.home.channel

import io.reactivex.functions.Consumer
import app.bookstore.model.Book
import state.Resource

internal class RecommendListSubscriber(
    private val viewModel: ChannelRecommendViewModel
) : Consumer<Resource<List<Book>>> {
    override fun accept(resource: Resource<List<Book>>) {
        viewModel.moreRecommendsSubject.onNext(resource)
    }
}
