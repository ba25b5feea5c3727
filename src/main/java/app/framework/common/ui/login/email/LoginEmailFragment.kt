/*
 * Runs the email entry step of login: it checks the typed address as it changes, and when the view
 * model reports that a code was sent it stacks the verify-code screen over the activity content.
 * Text changes drive the clear button, the continue button and the input icon. Both
 * codeSentSubject and errorSubject hide the loading bar and make continue clickable again. All
 * subscriptions go into disposables. The email and onVerifyCallback fields are read at the moment
 * a code-sent event arrives, so they must hold their values by then.
 */
package app.framework.common.ui.login.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.settings.email.isValidEmail
import com.jakewharton.rxbinding3.widget.textChanges
import com.novelwolf.app.R
import util.Errors
import group.deny.app.util.AppStoreUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import util.ToastUtil
import app.binding.LoginEmailBinding
import app.framework.common.ui.comment.ActionDispatcher

class LoginEmailFragment : BaseFragment<LoginEmailBinding>() {

    /**
     * Scoped to this fragment and created through EmailLoginViewModel.Factory on first access.
     */
    val viewModel by viewModels<EmailLoginViewModel> { EmailLoginViewModel.Factory() }

    /**
     * False when arguments are missing or lack the key; it is read once and then cached by lazy.
     */
    private val showSkip by lazy { arguments?.getBoolean("show_skip", false) ?: false }

    /**
     * Handed to the verify-code screen under the EMAIL key when the code-sent event fires.
     */
    var email: String = ""

    /**
     * The verify screen gets a lambda that reads this field when it is called, so a value assigned
     * after that screen opens still takes effect.
     */
    var onVerifyCallback: (() -> Unit)? = null

    /** Runs after the skip menu item closed this screen. */
    var skipListener: (() -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): LoginEmailBinding {
        return LoginEmailBinding.bind(
            inflater.inflate(
                R.layout.fragment_login_email,
                parent,
                false
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Waits 400 ms, then on the main thread focuses the email box and shows the keyboard; the
        // timer is disposed with the other subscriptions.
        disposables.add(
            Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Under the code step (also one shown within the wait), the code box keeps the keyboard.
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoginEmailVerifyCodeFragment") != null) return@doOnNext
                    mBinding.editEmail.requestFocus()
                    AppStoreUtil.setKeyboardVisible(mBinding.editEmail, true)
                }
                .subscribe())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.coordinator.setOnClickListener(EmailClickListener())
        // With skip shown, the back arrow is removed and the login menu is inflated, but the
        // navigation click listener below is still set.
        if (showSkip) {
            mBinding.toolbar.navigationIcon = null
            mBinding.toolbar.inflateMenu(R.menu.login_menu)
            mBinding.toolbar.setOnMenuItemClickListener(ActionDispatcher(this, 2))
        }
        mBinding.toolbar.setNavigationOnClickListener(BookDetailClickListener2(this, 10))
        mBinding.clearText.setOnClickListener(TypedClickListener(this, 8))
        mBinding.btnContinue.setOnClickListener(ActivityCenterClickListener(this, 12))

        // hide() gives an Observable view of the subject only. Each code-sent event restores the
        // button, toasts, and opens the verify screen.
        disposables.add(
            viewModel.codeSentSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    ToastUtil.show(requireContext(), "Code success")
                    mBinding.loginLoadingProgress.visibility = View.GONE
                    // isClickable is toggled around a request, while isEnabled separately follows
                    // address validity in the text watcher.
                    mBinding.btnContinue.isClickable = true
                    val loginCodeFragment = LoginEmailVerifyCodeFragment().apply {
                        arguments = bundleOf(
                            "show_skip" to showSkip,
                            "EMAIL" to email
                        )
                        onVerifyCallback = { this@LoginEmailFragment.onVerifyCallback?.invoke() }
                    }
                    // Added over android.R.id.content rather than replacing this fragment, under
                    // the tag that onResume checks. It is put on the back stack so that back
                    // returns to this screen.
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    transaction.add(
                        android.R.id.content,
                        loginCodeFragment,
                        "LoginEmailVerifyCodeFragment"
                    )
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    transaction.addToBackStack("LoginEmailVerifyCodeFragment")
                    transaction.commit()
                }
                .subscribe()
        )

        // textChanges also emits the current text on subscription, so the initial state is set at
        // once. Any edit clears the not-bound error styling.
        disposables.add(
            mBinding.editEmail.textChanges()
                .doOnNext { email ->
                    mBinding.clearText.visibility =
                        if (email.isNotEmpty()) View.VISIBLE else View.GONE
                    mBinding.btnContinue.isEnabled = email.isValidEmail()
                    mBinding.btnContinue.setBackgroundResource(
                        if (email.isValidEmail()) R.drawable.bg_btn_primary
                        else R.drawable.bg_email_btn_disable
                    )
                    mBinding.tvEmailNotBindTips.visibility = View.INVISIBLE
                    mBinding.emailContainer.setBackgroundResource(R.drawable.bg_email_address)
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (email.isNotEmpty()) R.drawable.ic_login_email_address_focused else R.drawable.ic_login_email_address
                    )?.apply {
                        // setCompoundDrawables draws nothing without bounds, so the drawable is
                        // given its intrinsic size first.
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                        mBinding.editEmail.setCompoundDrawables(this, null, null, null)
                    }
                }
                .subscribe())

        disposables.add(
            viewModel.errorSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mBinding.loginLoadingProgress.visibility = View.GONE
                    mBinding.btnContinue.isClickable = true
                    // Code 9066 is shown inline, with the tip and an error background on the email
                    // box; every other code becomes a toast built by Errors.errorMessage from desc
                    // and code.
                    if (it.code == 9066) {
                        mBinding.tvEmailNotBindTips.visibility = View.VISIBLE
                        mBinding.emailContainer.setBackgroundResource(R.drawable.bg_email_address_error)
                    } else {
                        ToastUtil.show(
                            requireContext(),
                            Errors.errorMessage(requireContext(), it.desc, it.code)
                        )
                    }
                }
                .subscribe())
    }

    companion object {
        /**
         * Casts the base class's nullable viewBinding, and throws if it is used while no binding
         * exists.
         */
        private val LoginEmailFragment.mBinding: LoginEmailBinding
            get() = viewBinding!! as LoginEmailBinding
    }
}
