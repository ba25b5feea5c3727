package app.framework.common.ui.home.discount

import state.Resource
import app.bookstore.model.StoreRecommend

internal class RequestMoreDiscountListSubscribe3(private val model: DiscountViewModel) : (Resource<StoreRecommend>) -> Unit {
  override fun invoke(it: Resource<StoreRecommend>) {
    // A page that failed keeps the cursor: the list's end asks for that page again, not the first.
    it.data?.let { page -> model.nextId = page.nextId }
    model.moreDiscountListSubject.onNext(it)
  }
}
