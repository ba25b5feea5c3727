/*
 * Wraps a later discount page that loaded successfully in a Resource with state Success, for the
 * more-list request.
 */
package app.framework.common.ui.home.discount

import state.LoadState
import state.Resource
import app.bookstore.model.StoreRecommend

internal object RequestMoreDiscountListSubscribe1 : (StoreRecommend) -> Resource<StoreRecommend> {
  override fun invoke(it: StoreRecommend): Resource<StoreRecommend> {
    return Resource(state = LoadState.Success, data = it)
  }
}
