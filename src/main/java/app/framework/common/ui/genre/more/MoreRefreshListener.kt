/*
 * Sends a pull-to-refresh to one of four fragments, chosen by kind and reached by casting owner. A
 * kind and owner that do not match throw ClassCastException. Three branches reload through the
 * fragment's view model, and any other kind reloads the external web page.
 */
package app.framework.common.ui.genre.more

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.BaseFragment
import app.framework.common.ui.reader_group.sameauthor.SameAuthorFragment
import app.framework.common.ui.reader_group.sameauthor.refresh
import app.framework.common.ui.activitycenter.reset
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.web.ExternalWebFragment

class MoreRefreshListener(
    val owner: BaseFragment<*>,
    val kind: Int,
) : SwipeRefreshLayout.OnRefreshListener {
    companion object {
        const val KIND_STORE_HOME_GENRE: Int = 0
        const val KIND_READER_SAME_AUTHOR: Int = 1
        const val KIND_BATCH_SUBSCRIBE_LOG: Int = 2
        const val KIND_EXTERNAL_WEB: Int = 3
    }

    override fun onRefresh() {
        when (kind) {
            KIND_STORE_HOME_GENRE -> {
                (owner as GenreMoreFragment)
                    .apply {
                        // Marks more data as available before refreshing, so paging can load
                        // further pages after the list restarts.
                        loadMoreListener.setHasMoreData(true)
                        viewModel.refresh()
                    }
            }

            KIND_READER_SAME_AUTHOR -> {
                (owner as SameAuthorFragment).viewModel.refresh()
            }

            // The pager is reset first, so that load(0) starts the log again from its first page.
            KIND_BATCH_SUBSCRIBE_LOG -> {
                (owner as BatchSubscribeLogFragment).viewModel.apply { pager.reset() }.load(0)
            }

            else -> {
                (owner as ExternalWebFragment).apply {
                    binding.progressBar.setProgress(0)
                    binding.progressBar.visibility = View.VISIBLE
                    binding.webView.reload()
                    // The refresh spinner stops at once; the progress bar, reset to 0 and shown,
                    // tracks the reload instead.
                    binding.refreshLayout.isRefreshing = false
                }
            }
        }
    }
}
