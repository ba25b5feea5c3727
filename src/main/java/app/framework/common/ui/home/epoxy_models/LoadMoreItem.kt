package app.framework.common.ui.home.epoxy_models

import app.binding.StoreLoadMoreBinding
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/** The footer of a paged list: loading, or no more books. It takes the whole row. */
class LoadMoreItem(private val loading: Boolean) : ViewBindingEpoxyModelWithHolder<StoreLoadMoreBinding>() {

    init {
        id("footer", if (loading) 1L else 0L)
    }

    override fun getDefaultLayout(): Int = R.layout.store_load_more

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreLoadMoreBinding.bind() {
        loadMoreText.setText(if (loading) R.string.store_loading_more else R.string.store_no_more)
    }
}
