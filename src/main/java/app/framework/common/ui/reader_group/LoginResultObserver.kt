/*
 * Drives the reader's sign-in UI from a login Resource. Loading shows the dialog, while success
 * and failure dismiss it, show a toast and report analytics with the page origin "reader". The
 * data pair holds a third-party flag and a login type. Without data, no event that uses the login
 * type is sent.
 */
package app.framework.common.ui.reader_group

import app.framework.common.injection.RepositoryProvider
import util.Errors
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import kotlin.Function1
import kotlin.Pair
import state.LoadState
import state.Resource
import util.ToastUtil

internal class LoginResultObserver(
  private val fragment: WelvaNoFragment
) : Function1<Resource<Pair<Boolean, String>>, Unit> {

  override fun invoke(it: Resource<Pair<Boolean, String>>) {
    when (it.state) {
      LoadState.Loading -> {
        fragment.loadingDialog.message = fragment.getString(R.string.sign_in_signing)
        fragment.loadingDialog.show()
      }

      LoadState.Success -> {
        fragment.loadingDialog.dismiss()
        ToastUtil.showToast(
          fragment.requireContext(),
          fragment.getString(R.string.sign_in_successful)
        )
        // The reset runs before any of the login events below are tracked.
        AnalyticsHolder.reset()
        // 上报登录事件
        val socialViewModel = fragment.socialLoginViewModel
        val currentUser = RepositoryProvider.getCurrentUser()
        // The login event is skipped when there is no current user.
        currentUser?.let {
          AnalyticsTracker.trackLogin(it.id)
        }

        it.data?.let { (isThirdPartyLogin, loginType) ->
          if (isThirdPartyLogin) {
            // 第三方登录
            AnalyticsTracker.trackThirdPartyLogin(loginType)
          } else {
            // 普通登录
            AnalyticsTracker.trackLoginResult(
              loginType, 
              pageOrigin = "reader",
              isSuccess = true,
              failReason = null
            )
          }
        }


        ToastUtil.showSuccessToast(fragment.requireContext())
        fragment.finishLogin()
      }

      is LoadState.Failure -> {
        fragment.loadingDialog.dismiss()
        val message = Errors.errorMessage(
          fragment.requireContext(),
          it.state.message,
          it.state.code
        )
        // Codes -1 and -2 map to "n~-1" and "n~-2", and any other code, for example 401, becomes
        // "s~401". The failure event is sent only when the resource still carries its data pair.
        ToastUtil.showToast(fragment.requireContext(), message)
        // 上报登录失败事件
        val failureCode = when (it.state.code) {
          -1 -> "n~-1"
          -2 -> "n~-2"
          else -> "s~${it.state.code}"
        }
        // 从data中获取登录类型
        it.data?.let { data ->
          AnalyticsTracker.trackLoginResult(
            data.second, 
            pageOrigin = "reader",
            isSuccess = false,
            failReason = failureCode
          )
        }
      }

      else -> {}
    }
  }
}
