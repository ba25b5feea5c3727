package app.framework.common.ui.profile

import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordViewModel
import t7.ViewBindings
import tools.AppUtils

/** The MD5 hex digest that signs a request (TimestampSignFunction). */
internal fun AppUtils.digest(text: String): String = ViewBindings.getMD5(text)

/** The unlock record's view model, as TaggedActionHandler names it. */
internal val SubscribeRecordFragment.viewModel: SubscribeRecordViewModel
    get() = mViewModel

/** The unlock record from row [offset] (0 starts again). */
internal fun SubscribeRecordViewModel.requestList(offset: Int) = requestCostBook(offset)
