package app.framework.common

import yb.ActionDialogData

/**
 * Publishes the loaded action dialog data of a page to the view model.
 */
class RequestDataSubscriber(
    private val viewModel: BaseFragmentViewModel,
    private val page: String
) : Function1<Map<String, ActionDialogData>, Unit> {
    /**
     * Each load emits a new PageData pairing this page with its map; an empty map is emitted as
     * well.
     */
    override fun invoke(p1: Map<String, ActionDialogData>) {
        val pageData = BaseActivity.PageData(page, p1)
        viewModel.pageDataSubject.onNext(pageData)
    }
}
