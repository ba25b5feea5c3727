/*
 * Drives a three-step password reset screen in one layout: an email step, a code step and a
 * new-password step, with only one visible at a time, as named by the emailState LiveData of
 * ResetPwdViewModel. Each request goes through the view model, and its outcome arrives on an Rx
 * subject (send code, verify, set password, error). The fragment observes these subjects on the
 * main thread to hide spinners, make buttons clickable again and advance the state. The email, and
 * the code typed in the second step, are kept in fields so later steps can send them along with
 * the type. A 30-second countdown keeps the resend link disabled after each code request.
 */
package app.framework.common.ui.settings.email.resetpwd

import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.framework.common.ui.settings.email.isValidPass
import app.framework.common.ui.settings.email.maskedEmail
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.widget.textChanges

import app.framework.common.ui.settings.email.EmailBaseFragment
import app.framework.common.ui.settings.email.EmailState

import app.binding.InputEmailBinding
import binding.ResetPwdBinding
import app.binding.SetPwdBinding
import app.binding.VerifyCodeBinding

import com.novelwolf.app.R

import util.Errors
import kotlin.math.min

import io.reactivex.android.schedulers.AndroidSchedulers


import util.ToastUtil

class ResetPwdFragment : EmailBaseFragment() {
    /**
     * Obtained from the activity's ViewModelProvider, so this fragment gets the same instance and
     * step state for as long as the hosting activity lives.
     */
    val mViewModel by lazy {
        ViewModelProvider(requireActivity(), ResetPwdViewModel.Factory())
            .get(ResetPwdViewModel::class.java)
    }

    lateinit var mInputEmailRoot: InputEmailBinding
    private lateinit var mVerifyCodeRoot: VerifyCodeBinding
    lateinit var mSetPwdRoot: SetPwdBinding

    /**
     * Filled from userSubject rather than from the input box; resend, verify and set-password all
     * send this value.
     */
    var email = ""

    private var maskedEmail = ""

    /**
     * The type of flow this supports, sent to the back end with the code and the new password.
     * With "reset_email" the code is verified for changing an existing email instead.
     */
    val type = "reset_pass"

    /**
     * Captured when the code is submitted and sent again with the new password, because the
     * password step has no code field of its own.
     */
    private var code = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ResetPwdBinding.bind(inflater.inflate(R.layout.fragment_reset_pwd, container, false))

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling stops further ticks from writing to the resend button once the view binding
        // is gone; the isDetached checks inside the timer only test whether the fragment has left
        // its activity.
        countDownTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three steps are included layouts of the single ResetPwdBinding; they are cached in
        // fields because the click handlers and the timer reach them outside this method.
        mInputEmailRoot = (mBinding as ResetPwdBinding).inputMailRoot
        mVerifyCodeRoot = (mBinding as ResetPwdBinding).verifyCodeRoot
        mSetPwdRoot = (mBinding as ResetPwdBinding).setPwdRoot

        with((mBinding as ResetPwdBinding)) {
            toolbar.setNavigationOnClickListener { requireActivity().finish() }

            mVerifyCodeRoot.resendButton.apply {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
                setOnClickListener {
                    // Resend sends the email field set from userSubject, not the current text of
                    // the input box.
                    requestVerifyCode(email)
                }
            }

            // The screen starts on the email step; once emailState holds a value, the observer
            // below replaces this with the step it names.
            mInputEmailRoot.root.isVisible = true
            mVerifyCodeRoot.root.isVisible = false
            mSetPwdRoot.root.isVisible = false
            mInputEmailRoot.nextButton.setOnClickListener(TypedClickListener(this@ResetPwdFragment, 24))
            mInputEmailRoot.clearText.setOnClickListener(BookDetailClickListener2(this@ResetPwdFragment, 26))
            mVerifyCodeRoot.continueButton.setOnClickListener { onVerifyClick(it) }
            mSetPwdRoot.submitButton.setOnClickListener { onSetPwdClick(it) }
            mSetPwdRoot.passwordToggle.setOnClickListener(SwitchClickListener(this@ResetPwdFragment, 26))

            // Bound to viewLifecycleOwner so the callback stops with the view; any state other
            // than the three steps leaves visibility as it is.
            mViewModel.emailState.observe(viewLifecycleOwner, Observer {
                when (it) {
                    EmailState.INPUT_EMAIL -> {
                        mInputEmailRoot.root.isVisible = true
                        mVerifyCodeRoot.root.isVisible = false
                        mSetPwdRoot.root.isVisible = false
                    }
                    EmailState.VERIFY_CODE -> {
                        mInputEmailRoot.root.isVisible = false
                        mVerifyCodeRoot.root.isVisible = true
                        mSetPwdRoot.root.isVisible = false
                    }
                    EmailState.SET_PWD -> {
                        mInputEmailRoot.root.isVisible = false
                        mVerifyCodeRoot.root.isVisible = false
                        mSetPwdRoot.root.isVisible = true
                    }
                    else -> {
                        // noop
                    }
                }
            })
        }

        val userSubject = mViewModel.userSubject
        disposables.add(
            userSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    email = it.email
                    // The full address is kept for requests while only the masked form is shown on
                    // screen.
                    maskedEmail = it.email.maskedEmail()
                    mInputEmailRoot.emailText.text = maskedEmail
                }
                .subscribe()
        )

        disposables.add(
            mInputEmailRoot.editEmail.textChanges()
                .doOnNext { email ->
                    // The clear button and the next button are only usable while there is input
                    mInputEmailRoot.clearText.isVisible = email.isNotEmpty()
                    // Here email is the lambda's parameter, the current input text, and it shadows
                    // the field of the same name.
                    mInputEmailRoot.nextButton.isEnabled = email.isNotEmpty()
                }
                .subscribe()
        )

        val sendCodeSubject = mViewModel.sendCodeSubject
        disposables.add(
            sendCodeSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mInputEmailRoot.emailLoadingProgress.isVisible = false
                    mInputEmailRoot.nextButton.isClickable = true
                    mInputEmailRoot.sendCodeText.text = getString(R.string.email_send_code)
                    // At this point, the code was sent, so we move over to the verify code screen
                    // and start the countdown timer.
                    if (mViewModel.emailState.value != EmailState.VERIFY_CODE) {
                        mViewModel.emailState.value = EmailState.VERIFY_CODE
                        countDownTimer.start()
                    }
                }
                .subscribe()
        )

        disposables.add(
            mVerifyCodeRoot.editEmailCode.textChanges()
                .doOnNext { code ->
                    mVerifyCodeRoot.continueButton.isEnabled = code.length == 5
                    // Dropping below five characters restores the normal pin colours, undoing the
                    // colorAccent highlight that the 9055 error branch sets.
                    if (code.length < 5) {
                        mVerifyCodeRoot.editEmailCode.setHighlightPaintColor(resources.getColor(R.color.pinFieldLibraryAccent))
                        mVerifyCodeRoot.editEmailCode.setTextPaintColor(resources.getColor(R.color.pinFieldLibraryAccent))
                    }
                }
                .subscribe()
        )

        val verifySubject = mViewModel.verifySubject
        disposables.add(
            verifySubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mVerifyCodeRoot.continueLoadingProgress.isVisible = false
                    mVerifyCodeRoot.continueButton.isClickable = true
                    // A successful verification goes straight to the password step; the code saved
                    // in the field is what setEmailPass sends afterwards.
                    mViewModel.emailState.value = EmailState.SET_PWD
                }
                .subscribe()
        )

        val setPwdSubject = mViewModel.setPwdSubject
        disposables.add(
            setPwdSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mSetPwdRoot.completeLoadingProgress.isVisible = false
                    mSetPwdRoot.submitButton.isClickable = true
                }
                .doOnNext { requireActivity().finish() }
                .subscribe()
        )

        disposables.add(
            mSetPwdRoot.editPwd.textChanges()
                .doOnNext { mSetPwdRoot.submitButton.isEnabled = it.isNotEmpty() }
                .subscribe()
        )

        val errorSubject = mViewModel.errorSubject
        disposables.add(
            errorSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // One error subject serves all three requests, so the current step decides
                    // which spinner and button to restore; each of the three steps shows a message
                    // built by Errors.errorMessage from the error's message and code.
                    when (mViewModel.emailState.value) {
                        EmailState.INPUT_EMAIL -> {
                            mInputEmailRoot.emailLoadingProgress.isVisible = false
                            mInputEmailRoot.nextButton.isClickable = true
                            mInputEmailRoot.sendCodeText.text = getString(R.string.email_send_code)
                            ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.message, it.code))
                        }
                        EmailState.VERIFY_CODE -> {
                            mVerifyCodeRoot.continueLoadingProgress.isVisible = false
                            mVerifyCodeRoot.continueButton.isClickable = true
                            // Error code 9055 additionally colours the pin field with colorAccent,
                            // which stays until the text is shortened below five characters.
                            if (it.code == 9055) {
                                mVerifyCodeRoot.editEmailCode.setHighlightPaintColor(resources.getColor(R.color.colorAccent))
                                mVerifyCodeRoot.editEmailCode.setTextPaintColor(resources.getColor(R.color.colorAccent))
                            }
                            ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.message, it.code))
                        }
                        EmailState.SET_PWD -> {
                            mSetPwdRoot.completeLoadingProgress.isVisible = false
                            mSetPwdRoot.submitButton.isClickable = true
                            ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.message, it.code))
                        }
                        else -> {
                            // noop
                        }
                    }
                }
                .subscribe()
        )
    }

    /** The resend link: a new code to the linked address, and the wait starts again. */
    fun requestVerifyCode(email: String) {
        mViewModel.sendCode(email, type)
        // The timer starts as soon as the request is made, before any result arrives.
        countDownTimer.start()
    }

    fun onVerifyClick(view: View) {
        // The entered code is saved here, before the request, so the password step can reuse it.
        code = mVerifyCodeRoot.editEmailCode.text.toString()
        mVerifyCodeRoot.continueLoadingProgress.isVisible = true
        // Turning clickable off blocks repeat taps while the request runs; the verify subject or
        // the error handler turns it back on.
        mVerifyCodeRoot.continueButton.isClickable = false
        if (type == "reset_email") {
            mViewModel.verifyEmailCodeFromChangEmail(
                email,
                code
            )
        } else {
            mViewModel.verifyEmailCode(
                email,
                type,
                code
            )
        }
    }

    fun onSetPwdClick(view: View) {
        val pwd = mSetPwdRoot.editPwd.text.toString()

        // When isValidPass fails, nothing is sent and the password container gets the error
        // background along with a toast.
        if (pwd.isValidPass()) {
            mSetPwdRoot.completeLoadingProgress.isVisible = true
            mSetPwdRoot.submitButton.isClickable = false
            // The type is sent with the email, saved code and new password; the spinner stays
            // until setPwdSubject or errorSubject emits.
            mViewModel.setEmailPass(email, code, pwd, type)
        } else {
            mSetPwdRoot.pwdContainer.setBackgroundResource(R.drawable.bg_email_edit_error)
            ToastUtil.show(requireContext(), getString(R.string.email_pwd_invalid))
        }
    }

    companion object {
        private const val INITIAL = 0
    }

    /**
     * Runs 30 000 ms with a tick every 1 000 ms; ticks keep the resend button disabled with a
     * countdown label, and onFinish enables it again.
     */
    private val countDownTimer = object : CountDownTimer(30_000, 1_000) {
        override fun onFinish() {
            // Returns early once the fragment has left its activity, so no view is touched then.
            if (isDetached) {
                return
            }
            // Re-enabling here is what lets requestVerifyCode be triggered again from the resend
            // link.
            mVerifyCodeRoot.resendButton.isEnabled = true
            mVerifyCodeRoot.resendButton.text = getString(R.string.email_verify_code_resend)
        }

        @SuppressLint("StringFormatMatches")
        override fun onTick(millisUntilFinished: Long) {
            if (isDetached) {
                return
            }
            mVerifyCodeRoot.resendButton.isEnabled = false
            mVerifyCodeRoot.resendButton.text =
                getString(
                    R.string.email_verify_code_resend_holder,
                    min(30L, (millisUntilFinished / 1_000L) + 1L).toString(),
                )
        }
    }
}
