/*
 * Running it passes the stored keyword to the cancelRequest call on the view model's repository.
 */
package app.framework.common.ui.search.hint

import io.reactivex.functions.Action

class DeleteKeywordAction(
    private val viewModel: SearchHintViewModel,
    private val keyword: String
) : Action {
    override fun run() {
        viewModel.repository.cancelRequest(keyword)
    }
}
