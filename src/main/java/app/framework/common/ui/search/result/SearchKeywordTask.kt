/*
 * An RxJava Action that, when run, removes the trimmed keyword through the view model's
 * repository.
 */
package app.framework.common.ui.search.result

import io.reactivex.functions.Action

class SearchKeywordTask(private val viewModel: SearchViewModel, private val keyword: String) :
    Action {
    override fun run() {
        viewModel
            .repository
            .removeRequest(keyword.trim())
    }
}
