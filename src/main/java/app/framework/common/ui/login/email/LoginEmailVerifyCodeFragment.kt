/*
 * Runs the code step of email sign-in. The address comes from the EMAIL argument. The resend
 * button stays disabled through a one-minute CountDownTimer started when the view is made.
 * handleClick sends the address and the typed code to EmailLoginViewModel. Its loginSubject and
 * errorSubject both hide the spinner and make the button clickable again; success then calls
 * onVerifyCallback, and an error shows a toast.
 */
package app.framework.common.ui.login.email

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import com.novelwolf.app.R
import databinding.LoginEmailVerifyCodeBinding
import group.deny.app.util.AppStoreUtil
import util.Errors
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.MutableStateFlow
import util.ToastUtil

/**
 * Second step of email login: the code mailed to EMAIL signs the user in. Args: show_skip, EMAIL.
 */
class LoginEmailVerifyCodeFragment : BaseFragment<LoginEmailVerifyCodeBinding>() {

    val emailVerifyCodeViewModel by viewModels<EmailLoginViewModel> { EmailLoginViewModel.Factory() }

    /**
     * A missing EMAIL becomes an empty string, which is then shown and sent as it is.
     */
    val emailFlow by lazy { MutableStateFlow(arguments?.getString("EMAIL") ?: "") }

    private val showSkip by lazy { arguments?.getBoolean("show_skip", false) ?: false }

    /** Runs after a successful sign-in. */
    var onVerifyCallback: (() -> Unit)? = null

    /** Runs after the skip menu item closed the screen. */
    var onSkipListener: (() -> Unit)? = null

    /** Resend is allowed again once a minute has passed. */
    val timer by lazy {
        // The timer runs 60 000 ms in all and ticks every 1000 ms.
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(left: Long) {
                // Once the view is gone, viewBinding is null and ticks change nothing.
                val button = viewBinding?.resendButton ?: return
                button.isEnabled = false
                // Seconds shown are left/1000 + 1, capped at 60. For example, left 59 400 shows
                // 60, and left 999 shows 1.
                button.text = getString(R.string.email_verify_resending_code, kotlin.math.min(60L, (left / 1000) + 1).toString())
            }

            override fun onFinish() {
                // When the countdown ends, the button is enabled again and shows the plain resend
                // text.
                val button = viewBinding?.resendButton ?: return
                button.isEnabled = true
                button.text = getString(R.string.email_verify_resend_code)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginEmailVerifyCodeBinding {
        return LoginEmailVerifyCodeBinding.bind(
            inflater.inflate(R.layout.fragment_login_email_verify_code, container, false)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the address the code was mailed to.
        mBinding.emailText.text = emailFlow.value
        // The keyboard that the address step left up types the code.
        mBinding.codeInput.requestFocus()
        if (showSkip) {
            mBinding.toolbar.inflateMenu(R.menu.login_menu)
            mBinding.toolbar.setOnMenuItemClickListener(app.framework.common.TaggedListener(this, 0))
        }
        mBinding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_LOGIN_EMAIL_SIGN_BACK))
        mBinding.resendButton.setOnClickListener(ClickActionListener(this, 16))
        mBinding.loginButton.setOnClickListener(ClickDispatchListener(this, 11))
        // The code was just sent by the previous step.
        timer.start()

        // Both are PublishSubjects, so an answer emitted while this view is not subscribed is
        // lost, not replayed.
        disposables.add(
            emailVerifyCodeViewModel.loginSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mBinding.loadingProgress.visibility = View.GONE
                    mBinding.loginButton.isClickable = true
                    // If no callback is set, a success only hides the spinner.
                    onVerifyCallback?.invoke()
                }
        )
        disposables.add(
            emailVerifyCodeViewModel.errorSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mBinding.loadingProgress.visibility = View.GONE
                    mBinding.loginButton.isClickable = true
                    // The toast text comes from the server's description and code.
                    ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.desc, it.code))
                }
        )
    }

    override fun onDestroyView() {
        // The timer is cancelled before the view goes so that no tick or finish runs against a
        // destroyed binding.
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * handleClick is a static entry point, so it receives the fragment as an argument.
     */
    companion object {
        /** The sign-in button: the typed code and the address go to the server. */
        fun handleClick(fragment: LoginEmailVerifyCodeFragment, view: View) {
            // The code is trimmed, so a blank entry returns here without showing the spinner.
            val code = fragment.mBinding.codeInput.text.toString().trim()
            if (code.isEmpty()) return
            fragment.mBinding.loadingProgress.visibility = View.VISIBLE
            // Making the button unclickable blocks a second submit until one of the subjects
            // answers.
            fragment.mBinding.loginButton.isClickable = false
            fragment.emailVerifyCodeViewModel.emailCodeLogin(fragment.emailFlow.value, code)
        }
    }
}
