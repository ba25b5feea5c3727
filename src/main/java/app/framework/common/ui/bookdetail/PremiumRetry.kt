package app.framework.common.ui.bookdetail

import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.payment.premium.PremiumViewModel

/** The vouchers history's view model, as the shared retry click (BookDetailMultiClickListener 11) reads it. */
internal val PremiumListFragment.viewModel: PremiumViewModel
    get() = mViewModel

/** Asks for the grants from [offset] on; the fragment shows the answer. */
internal fun PremiumViewModel.loadPage(offset: Int) = requestPremiumList(offset)

internal val PremiumViewModel.pager: PremiumPager
    get() = PremiumPager(this)

/** The view model's page requests. */
internal class PremiumPager(private val model: PremiumViewModel) {
    /** Drops the requests still running, so an earlier page can't land after the first one. */
    fun reset() = model.disposables.clear()
}
