/*
 * Routes a refresh gesture or an Rx callback to one of two fragments chosen by kind, casting the
 * stored fragment to the type that kind expects. On refresh, kind 0 reloads a chapter subscription
 * list and any other kind reloads a subscription record list. On accept, kind 0 leaves the profile
 * screen for login, and any other kind reports a bound email and closes the activity. A fragment
 * of the wrong type throws ClassCastException.
 */
package app.framework.common.ui.profile

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.framework.common.BaseFragment
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment

import com.novelwolf.app.R

import io.reactivex.functions.Consumer

import util.ToastUtil

class TaggedActionHandler(private val target: BaseFragment<*>, private val kind: Int) :
        Consumer<Any?>, SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            0 -> {
                val fragment = target as ChapterSubscribeFragment
                // Clearing the disposables first cancels any load still running, so an old result
                // cannot arrive after the new request made with 0.
                fragment.viewModel.also { viewModel ->
                    viewModel.disposables.clear()
                    viewModel.requestList(0)
                }
            }
            else -> {
                val fragment = target as SubscribeRecordFragment
                fragment.viewModel.also { viewModel ->
                    viewModel.disposables.clear()
                    viewModel.requestList(0)
                }
            }
        }
    }

    /**
     * The emitted value is ignored; only kind decides what happens.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as ProfileFragment
                fragment.activity?.onBackPressed()

                LoginActivity.start(fragment.requireContext())

            }
            else -> {
                val fragment = target as BindEmailOrForgotPwdFragment
                ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.email_bind_success))
                fragment.requireActivity().finish()

            }
        }
    }
}
