package app.framework.common.ui.home.discount

import state.Resource
import app.bookstore.model.StoreRecommend

internal class RequestMoreDiscountListSubscribe3(private val model: DiscountViewModel) : (Resource<StoreRecommend>) -> Unit {
  override fun invoke(it: Resource<StoreRecommend>) {
    // Same cursor update as the first page: with no data, nextId goes back to 0.
    model.nextId = it.data?.nextId ?: 0
    model.moreDiscountListSubject.onNext(it)
  }
}
