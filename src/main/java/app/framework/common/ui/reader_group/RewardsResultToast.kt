/*
 * Shows the reading-rewards success toast for every resource it receives, without checking state
 * or data, so any success filtering must happen before it is called.
 */
package app.framework.common.ui.reader_group

import com.novelwolf.app.R
import state.Resource
import util.ToastUtil

internal class RewardsResultToast<T>(private val fragment: WelvaNoFragment) :
    (Resource<T>) -> Unit {
    override fun invoke(it: Resource<T>) {
        ToastUtil.show(
            fragment.requireContext(),
            fragment.getString(R.string.reading_rewards_success)
        )
    }
}
