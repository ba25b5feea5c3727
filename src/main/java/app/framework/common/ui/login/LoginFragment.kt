/*
 * Runs the sign-in screen. A provider's token goes through AuthManager to SocialLoginViewModel,
 * and each loginResults answer either shows an error toast or calls onLoginFinished.
 * onLoginFinished marks the activity RESULT_OK, queues the shelf and history pulls, then calls the
 * host's onLoggedIn; with no host callback it pops the email steps instead. The email path, pushed
 * by onLoginClick, reports back through the same onLoginFinished. The host must set
 * termsLinkListener before onViewCreated reads it.
 */
package app.framework.common.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.feedback.submit.MixedClickListener
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.payment.LoadingDialog
import com.novelwolf.app.R
import databinding.LoginBinding
import group.deny.app.util.HtmlTextParser
import group.deny.snsauth.AuthManager
import group.deny.snsauth.AuthType
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * The sign-in choices: Facebook, Google, LINE and email. A finished sign-in ends the host
 * activity with RESULT_OK. Arg show_skip adds a skip item that just closes this screen.
 */
class LoginFragment : BaseFragment<LoginBinding>() {

    /**
     * The view model is scoped to this fragment, so its loginResults survive a configuration
     * change.
     */
    val socialLoginViewModel by viewModels<SocialLoginViewModel>()

    /**
     * The dialog is created on first use, against the current context.
     */
    val mLoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * This is a Lazy, not a delegate, so callers read authManager.value. The manager and its
     * Google and LINE ids are built only on that first read, on childFragmentManager.
     */
    val authManager: Lazy<AuthManager> = lazy {
        val options = AuthManager.Options(childFragmentManager)
        options.googleClientId = getString(R.string.login_google_client_id)
        options.lineChannelId = getString(R.string.login_line_channel_id)
        AuthManager(childFragmentManager, options).also {
            // The service's token signs in on the server; its answer comes through loginResults.
            it.onSuccess = { token, type ->
                when (type) {
                    // A result without a "token" entry sends an empty string to the server rather
                    // than failing here.
                    AuthType.AUTH_TYPE_GOOGLE -> socialLoginViewModel.doGoogleLogin(token["token"] ?: "")
                    AuthType.AUTH_TYPE_LINE -> socialLoginViewModel.doLineLogin(token["token"] ?: "")
                    AuthType.AUTH_TYPE_FACEBOOK -> socialLoginViewModel.doFacebookLogin(token["token"] ?: "")
                }
            }
            // A cancelled sign-in only hides the spinner and shows no message.
            it.onCancel = { _, _ -> mLoadingDialog.dismiss() }
            it.onError = { _, _ ->
                mLoadingDialog.dismiss()
                ToastUtil.show(requireContext(), getString(R.string.sign_in_failed))
            }
        }
    }

    /**
     * Set by the host ([LoginActivity]) when the fragment attaches: what a finished sign-in does
     * and what a link in the terms opens.
     */
    var onLoggedIn: (() -> Unit)? = null
    /**
     * termsLinkListener is read once, in onViewCreated, so a later change does not reach the terms
     * text.
     */
    var termsLinkListener: HtmlTextParser.OnLinkClickListener? = null

    /**
     * Missing arguments or a missing key mean no skip item.
     */
    private val showSkip by lazy { arguments?.getBoolean("show_skip", false) ?: false }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginBinding {
        return LoginBinding.bind(inflater.inflate(R.layout.fragment_login, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showSkip) {
            mBinding.toolbar.inflateMenu(R.menu.login_menu)
            mBinding.toolbar.setOnMenuItemClickListener(MixedClickListener(this, 0))
        }
        // The clicks run in the shared dispatchers (MixedClickListener for skip, ClickDispatcher
        // ACTION_LOGIN_CLOSE, ClickDispatchListener 10, SwitchClickListener 10,
        // MultiActionClickListener 9, TaggedClickListener 6).
        mBinding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_LOGIN_CLOSE))
        mBinding.loginFacebook.setOnClickListener(ClickDispatchListener(this, 10))
        mBinding.loginGoogle.setOnClickListener(SwitchClickListener(this, 10))
        mBinding.loginLine.setOnClickListener(MultiActionClickListener(this, 9))
        mBinding.loginEmail.setOnClickListener(TaggedClickListener(this, 6))
        val terms = HtmlTextParser(getString(R.string.login_terms)).apply {
            // parse must run before build turns the terms into styled text.
            parse()
            listener = termsLinkListener
        }
        // LinkMovementMethod makes the link spans from build respond to taps inside the TextView.
        mBinding.loginTerms.movementMethod = LinkMovementMethod.getInstance()
        mBinding.loginTerms.text = terms.build(requireContext(), 0)

        // hide() exposes only the Observable side of loginResults. observeOn moves each answer to
        // the main thread because it touches views and dialogs.
        disposables.add(
            socialLoginViewModel.loginResults.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Every answer, success or failure, closes the spinner first.
                    mLoadingDialog.dismiss()
                    val state = it.state
                    // Only a Failure state shows a toast. Any other state is treated as a finished
                    // sign-in.
                    if (state is LoadState.Failure) {
                        ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), state.desc, state.code))
                    } else {
                        onLoginFinished()
                    }
                }
        )
    }

    /** The email button: the address step opens over this screen. */
    fun onLoginClick(v: View) {
        // The email step inherits the same show_skip flag, and its success comes back to this
        // fragment's onLoginFinished.
        val emailFragment = LoginEmailFragment().apply {
            arguments = bundleOf("show_skip" to showSkip)
            onVerifyCallback = { onLoginFinished() }
        }
        // The step is added, not replaced, so this screen stays underneath. It goes on the back
        // stack under the name LoginEmailFragment, which onLoginFinished pops inclusively.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, emailFragment, "LoginEmailFragment")
            .addToBackStack("LoginEmailFragment")
            .commit()
    }

    internal fun onLoginFinished() {
        val activity = requireActivity()
        // The result is set before the host callback, which may finish the activity.
        activity.setResult(Activity.RESULT_OK)
        // The account's cloud shelf and reading history come down into the device's.
        group.deny.app.data.worker.WorkScheduler.enqueueBookshelfPull()
        group.deny.app.data.worker.WorkScheduler.enqueueBookHistoryPull()
        // A local copy of the mutable property lets the smart cast allow the call.
        val onLoggedIn = onLoggedIn
        if (onLoggedIn != null) {
            onLoggedIn()
        } else {
            // With no host callback, the email steps and anything above them are popped back to
            // this screen. If that name is not on the back stack, nothing is popped.
            activity.supportFragmentManager.popBackStack("LoginEmailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
