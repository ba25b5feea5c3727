/*
 * Runs a completion step picked by kind: kind 0 signals logOutSubject on a ProfileViewModel, and
 * any other kind makes an AccountSettingViewModel fetch bound accounts with false. A target of the
 * wrong type makes the cast throw.
 */
package app.framework.common.ui.profile

import androidx.lifecycle.ViewModel

import app.framework.common.ui.settings.account.AccountSettingViewModel

import io.reactivex.functions.Action

class TaggedRunnable(private val target: ViewModel, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val viewModel = target as ProfileViewModel
                viewModel.logOutSubject.onNext(Any())

            }
            else -> {
                val viewModel = target as AccountSettingViewModel
                viewModel.fetchBindAccounts(false)
            }
        }
    }
}
