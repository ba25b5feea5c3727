/*
 * Runs a three-step email flow on one screen: enter an address, enter a five-character emailed
 * code, then set a password, with the toolbar title picked from a type passed in the arguments.
 * The step on show follows the view model's emailState LiveData, and onStateChanged makes only the
 * matching layout root visible. User actions go out through the view model's send, verify and
 * set-password calls. Replies come back on its result streams, which onViewCreated subscribes to;
 * a sent code moves the flow to the code step and starts the sixty-second resend countdown, and
 * errors are handled by whichever step is current when they arrive.
 */
package app.framework.common.ui.settings.email.bindemail

import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import android.annotation.SuppressLint
import util.Errors
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.framework.common.ui.settings.email.EmailBaseFragment
import app.framework.common.ui.profile.TaggedActionHandler
import app.framework.common.ui.settings.email.EmailState
import androidx.viewbinding.ViewBinding
import app.framework.common.ui.settings.email.isValidEmail
import app.framework.common.ui.settings.email.isValidPass
import com.jakewharton.rxbinding3.widget.textChanges
import com.novelwolf.app.R
import app.binding.BindEmailBinding
import app.binding.FragmentBindEmailBinding
import app.binding.SetPwdBinding
import app.binding.VerifyCodeBinding
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.login_password_success
import group.deny.app.util.AppStoreUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BindEmailOrForgotPwdFragment : EmailBaseFragment() {
    /**
     * The three step bindings are assigned in onViewCreated, so touching them before that throws
     * UninitializedPropertyAccessException; onResume and the timer rely on them being set.
     */
    lateinit var mInputEmailRoot: BindEmailBinding
    lateinit var mVerifyCodeRoot: VerifyCodeBinding
    lateinit var mSetPwdRoot: SetPwdBinding

    /** The password step, as the shared click dispatchers name it. */
    val pwdRoot: SetPwdBinding get() = mSetPwdRoot

    /**
     * Scoped to the activity, so every fragment of the same activity gets this instance and it
     * survives the fragment being recreated. Being lazy, it is built on first use, which must come
     * after attach or requireActivity throws.
     */
    val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            BindEmailViewModel.Factory()
        ).get(BindEmailViewModel::class.java)
    }

    /** The address and the code of the steps so far, kept by the view model, which outlives a turn of the phone. */
    var email: String
        get() = viewModel.email
        set(value) { viewModel.email = value }
    private var code: String
        get() = viewModel.code
        set(value) { viewModel.code = value }
    /**
     * Read from the arguments in onAttach and passed unchanged to every view model call and to the
     * toolbar title choice.
     */
    var codeType = ""

    /**
     * Counts down sixty seconds in one-second ticks, keeping the resend button disabled and
     * showing the seconds left. It is restarted by a resend result and cancelled in onDestroyView
     * because its callbacks write to view bindings.
     */
    val resendTimer = object : CountDownTimer(60 * 1000, 1000) {
        @SuppressLint("StringFormatMatches")
        override fun onTick(left: Long) {
            if (isDetached) return
            mVerifyCodeRoot.resendButton.isEnabled = false
            // The first tick comes with about 60000 ms left, giving 60 + 1 = 61, so min caps it at
            // 60; with 500 ms left, 0 + 1 shows 1, so the label never reads 0.
            mVerifyCodeRoot.resendButton.text = getString(
                R.string.email_verify_resending_code,
                kotlin.math.min(60L, (left / 1000) + 1).toString()
            )
            println()
        }

        override fun onFinish() {
            println()
            if (isDetached) return
            mVerifyCodeRoot.resendButton.isEnabled = true
            mVerifyCodeRoot.resendButton.text = getString(R.string.email_verify_resend_code)
        }
    }

    /**
     * Throws if read while the base class holds no view binding, so it may only be used between
     * createBinding and the view's release.
     */
    override val binding: FragmentBindEmailBinding
        get() = viewBinding!! as FragmentBindEmailBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing key leaves codeType empty, which the title choice treats like any unknown
        // type.
        arguments?.let { bundle ->
            codeType = bundle.getString("type_key_code_type", "")
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        return FragmentBindEmailBinding.bind(
            inflater.inflate(
                R.layout.fragment_bind_email,
                parent,
                false
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resendTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume: the field of the step on show takes the keys.
        disposables.add(
            Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Checks run in order, so if no step root is visible the address field still
                    // takes focus.
                    val field = when {
                        mVerifyCodeRoot.root.isVisible -> mVerifyCodeRoot.editEmailCode
                        mSetPwdRoot.root.isVisible -> mSetPwdRoot.editPwd
                        else -> mInputEmailRoot.editEmail
                    }
                    field.requestFocus()
                    AppStoreUtil.setKeyboardVisible(field, true)
                }
                .subscribe()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mInputEmailRoot = binding.inputMailRoot
        mVerifyCodeRoot = binding.verifyCodeRoot
        mSetPwdRoot = binding.setPwdRoot
        // Only the address step shows until the emailState observer runs; LiveData hands over its
        // latest value once the view is active, so after a rotation the saved step replaces this
        // default.
        mInputEmailRoot.root.isVisible = true
        mVerifyCodeRoot.root.isVisible = false
        mSetPwdRoot.root.isVisible = false
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        mVerifyCodeRoot.resendButton.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mVerifyCodeRoot.resendButton.paint.isAntiAlias = true
        mVerifyCodeRoot.resendButton.setOnClickListener {
            onResendClick(it)
        }
        mInputEmailRoot.sendCodeButton.setOnClickListener(TypedClickListener(this, 23))
        mInputEmailRoot.clearText.setOnClickListener(BookDetailClickListener2(this, 24))
        binding.toolbar.title = when (codeType) {
            "bind" -> getString(R.string.account_email_to_connect)
            "reset_pass" -> getString(R.string.account_reset_password)
            "retrieve_pass" -> getString(R.string.account_reset_password)
            "reset_email" -> getString(R.string.email_change_email)
            else -> getString(R.string.account_email_to_connect)
        }

        // onStateChanged also reattaches the continue, submit and toggle listeners on each state
        // change.
        viewModel.emailState.observe(viewLifecycleOwner) { state ->
            onStateChanged(state)
        }

        // textChanges emits the current text on subscribe, so the clear icon and send button are
        // set right away. The send button enables only for text that passes isValidEmail.
        disposables.add(
            mInputEmailRoot.editEmail.textChanges()
                .doOnNext { input ->
                    mInputEmailRoot.clearText.isVisible = input.length > 0
                    mInputEmailRoot.sendCodeButton.isEnabled = input.isValidEmail()
                }
                .subscribe()
        )

        disposables.add(
            viewModel.sendCodeResult.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Undoes the loading look, restoring the button label and clickability,
                    // whether or not the step changes.
                    mInputEmailRoot.emailLoadingProgress.visibility = View.GONE
                    mInputEmailRoot.sendStatus.text = getString(R.string.email_send_code)
                    mInputEmailRoot.sendCodeButton.isClickable = true
                    // Move on to the code step and start the resend countdown
                    if (viewModel.emailState.value != EmailState.VERIFY_CODE) {
                        viewModel.updateState(EmailState.VERIFY_CODE)
                        resendTimer.start()
                    }
                }
                .subscribe()
        )

        disposables.add(
            mVerifyCodeRoot.editEmailCode.textChanges()
                .doOnNext { str ->
                    mVerifyCodeRoot.continueButton.alpha = if (str.length == 5) 1.0f else 0.26f
                    // Continue works only at exactly five characters. Shorter input also resets
                    // the colours that the error handler sets for a wrong code; at five characters
                    // an error colour stays.
                    mVerifyCodeRoot.continueButton.isEnabled = str.length == 5
                    if (str.length < 5) {
                        // 输入改变时恢复默认输入框颜色
                        mVerifyCodeRoot.editEmailCode.setHighlightPaintColor(
                            resources.getColor(R.color.color_333333)
                        )
                        mVerifyCodeRoot.editEmailCode.setTextPaintColor(
                            resources.getColor(R.color.color_333333)
                        )
                    }
                }
                .subscribe()
        )

        // A resend reply restarts the countdown from sixty; the step does not change.
        disposables.add(
            viewModel.resendResult.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    resendTimer.start()
                }
                .subscribe()
        )

        disposables.add(
            viewModel.setPwdResult.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mSetPwdRoot.completeLoadingProgress.visibility = View.GONE
                    mSetPwdRoot.submitButton.isClickable = true
                    AnalyticsTracker.login_password_success()
                }
                // Says the email is linked, then closes.
                .subscribe(TaggedActionHandler(this, 1))
        )

        // Submit enables for any non-empty text; the password rule itself is checked only in
        // onSetPwdClick.
        disposables.add(
            mSetPwdRoot.editPwd.textChanges()
                .doOnNext { data ->
                    val submitEnable = data.isNotEmpty()
                    mSetPwdRoot.submitButton.isEnabled = submitEnable
                }
                .subscribe()
        )

        disposables.add(
            viewModel.errorResult.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    val currentStatus = viewModel.emailState.value
                    val errorMsg = result.message
                    val errorCode = result.code
                    when (currentStatus) {
                        EmailState.INPUT_EMAIL -> {
                            mInputEmailRoot.emailLoadingProgress.visibility = View.GONE
                            mInputEmailRoot.sendStatus.text = getString(R.string.email_send_code)
                            mInputEmailRoot.sendCodeButton.isClickable = true
                            // Each branch undoes its own step's loading state before the toast, so
                            // the user can try again.
                            requireContext().toast(Errors.errorMessage(requireContext(), errorMsg, errorCode))
                        }
                        EmailState.VERIFY_CODE -> {
                            mVerifyCodeRoot.continueLoadingProgress.visibility = View.GONE
                            mVerifyCodeRoot.continueButton.isClickable = true
                            // 验证码错误时，改变校验码颜色状态提示用户
                            if (errorCode == 9055 || errorCode == 9064) {
                                val color = resources.getColor(R.color.email_code_error)
                                mVerifyCodeRoot.editEmailCode.setHighlightPaintColor(color)
                                mVerifyCodeRoot.editEmailCode.setTextPaintColor(color)
                            }
                            requireContext().toast(Errors.errorMessage(requireContext(), errorMsg, errorCode))
                        }
                        EmailState.SET_PWD -> {
                            mSetPwdRoot.completeLoadingProgress.visibility = View.GONE
                            mSetPwdRoot.submitButton.isClickable = true
                            requireContext().toast(Errors.errorMessage(requireContext(), errorMsg, errorCode))
                        }
                        else -> {
                        }
                    }
                }
                .subscribe()
        )
    }

    // Shows the root of the current step and wires its action buttons
    private fun onStateChanged(state: EmailState?) {
        // For any known state exactly one root shows; a null state hides all three.
        mInputEmailRoot.root.isVisible = state == EmailState.INPUT_EMAIL
        mVerifyCodeRoot.root.isVisible = state == EmailState.VERIFY_CODE
        mSetPwdRoot.root.isVisible = state == EmailState.SET_PWD
        // Setting the listeners again on every state change replaces the earlier ones, so no click
        // is handled twice.
        mVerifyCodeRoot.continueButton.setOnClickListener {
            onVerifyCodeClick(it)
        }
        mSetPwdRoot.submitButton.setOnClickListener {
            onSetPwdClick(it)
        }
        mSetPwdRoot.passwordToggle.setOnClickListener(MultiActionClickListener(this, 22))
    }

    private fun onResendClick(view: View) {
        // The email is re-read from the first step's field, which still holds its text while
        // hidden, and trimmed as the first send trims it.
        email = mInputEmailRoot.editEmail.text.toString().trim()
        viewModel.sendEmailCode(email, codeType)
    }

    fun onVerifyCodeClick(view: View) {
        // The code is kept in the view model because the password step sends it again in
        // setEmailPass.
        code = mVerifyCodeRoot.editEmailCode.text.toString()
        mVerifyCodeRoot.continueLoadingProgress.visibility = View.VISIBLE
        // isClickable is cleared rather than isEnabled, so the button keeps its enabled look while
        // blocking repeat taps; the error handler turns it back on.
        mVerifyCodeRoot.continueButton.isClickable = false
        viewModel.verifyEmailCode(email, codeType, code)
    }

    fun onSetPwdClick(view: View) {
        val pwd = mSetPwdRoot.editPwd.text.toString()
        // Only a password passing isValidPass is sent; otherwise the field gets the error
        // background and a toast, and no request is made.
        if (pwd.isValidPass()) {

            mSetPwdRoot.completeLoadingProgress.visibility = View.VISIBLE

            mSetPwdRoot.submitButton.isClickable = false
            viewModel.setEmailPass(email, code, pwd, codeType)
        } else {
            mSetPwdRoot.pwdContainer.setBackgroundResource(R.drawable.bg_email_edit_error)
            requireContext().toast(getString(R.string.email_pwd_invalid))
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
